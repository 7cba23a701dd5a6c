/*
 * Static helpers. decode passes text through unchanged. openInExternalPlayer finds a registered
 * external player by name and launches it with a VIEW intent for the URL, typed as video.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvanor.player.GetterSetter.AppInfo;

/**
 * Hands a stream to an external player app, and decodes (returns unchanged) hidden constants.
 */
public final class DialogHelper {

    /** Returns the text unchanged: this app decodes none of its hidden constants. */
    public static String decode(String text) {
        return text;
    }

    /**
     * Opens the URL in the external player added under this name (Settings, external players).
     * Returns false when no such player is added or it cannot be started.
     */
    public static boolean openInExternalPlayer(Context context, String url, String playerName) {
        // A null or blank name cannot match any player, so the method fails before reading the
        // player list.
        if (playerName == null || playerName.trim().isEmpty()) return false;
        String pkgName = null;
        for (AppInfo info : new Analytics(context).getExternalPlayers()) {
            // A player matches on either its display name or its package name, and the first match
            // in list order wins.
            if (playerName.equals(info.getAppName()) || playerName.equals(info.getPkgName())) {
                pkgName = info.getPkgName();
                break;
            }
        }
        if (pkgName == null) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.setPackage(pkgName);
            // Starting an activity from a context that is not an Activity needs the new-task flag,
            // or the system refuses the start.
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
