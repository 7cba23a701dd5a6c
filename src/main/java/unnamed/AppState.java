/*
 * Holds process-wide static state that the screens read and write directly: the TV flag, the
 * loaded playlist, a generic cache map, the per-content load flags, the background choice, the
 * shared Fetch instance and the blur settings. Nothing here is synchronized, so every field is a
 * plain static that whichever screen touches it reads or overwrites. The static helpers decide the
 * form factor from a stored profile or the hardware, test category names against lock words,
 * shorten player error text and return an activity's launch extras.
 */
package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.valvanor.player.GetterSetter.AllData;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;

import java.util.HashMap;
import java.util.Locale;

/**
 * Process-wide state shared by the screens: the device form factor, the loaded playlist, the load
 * flags, the theme image, the shared Fetch downloader and the blur settings.
 */
public final class AppState {

    /** True on a TV / leanback device; set by the screens from {@link #isTvDevice(Context)}. */
    public static boolean isTv;

    /** The playlist loaded by the splash (categories, streams, latest items, EPG). */
    public static AllData allData = new AllData();

    /**
     * Untyped map shared across screens; keys and values are whatever callers put in, so readers
     * must cast what they get back.
     */
    public static HashMap<Object, Object> cache = new HashMap<>();

    /**
     * Each flag records that one part of the playlist (live, movie or series streams, or the live
     * EPG) has been loaded; all start false in a new process.
     */
    public static boolean liveStreamsLoaded;
    public static boolean movieStreamsLoaded;
    public static boolean seriesStreamsLoaded;
    public static boolean liveEpgLoaded;

    /** "default" or the path of the image file chosen as the screens' background. */
    public static String backgroundImage = "default";

    /** The shared download manager. */
    public static Fetch fetch;

    /**
     * A single static slot, so whichever screen assigns it last wins.
     */
    public static FragmentManager fragmentManager;

    /** Blur applied by the BlurViews behind the menus. */
    public static float blurRadius = 20f;

    /** Colour laid over the blurred background (translucent black). */
    public static int blurOverlayColor = 0x66000000;

    /** The state read by {@link #loadState(Activity)}. */
    public static Bundle sessionState;

    /** The device type chosen in the general settings ("tv", "mobile"), else the hardware check ("auto"). */
    public static boolean isTvDevice(Context context) {
        // An explicit profile wins over detection: any value other than "auto" returns true only
        // for "tv", so "mobile" or an unknown value gives false.
        String profile = ActivityStateHelper.getDeviceProfile(context);
        if (!"auto".equals(profile)) {
            return "tv".equals(profile);
        }
        // With "auto", the UI mode is checked first; a null service falls through to the
        // package-feature check.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        // Either leanback feature counts as TV, e.g. a device in normal UI mode that declares
        // FEATURE_LEANBACK still returns true.
        return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                || pm.hasSystemFeature("android.software.leanback_only");
    }

    /**
     * Extra parameters appended verbatim to the provider's API and stream URLs. No extra
     * parameter is configured in this app, so it is empty.
     */
    public static String authSuffix(Context context) {
        // The context is not used; callers can append the result to any URL unchanged.
        return "";
    }

    /** True when the category name contains one of the lock words (case-insensitive). */
    public static boolean isHidden(String name, String[] words) {
        if (name == null || words == null) return false;
        // Both sides are lowered with Locale.ROOT so the match ignores the device locale; e.g.
        // name "Adult XXX" with the word " xxx " matches after trimming.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (word == null) continue;
            String w = word.trim().toLowerCase(Locale.ROOT);
            // Null or blank words are skipped, so an empty entry never matches every name.
            if (!w.isEmpty() && lower.contains(w)) return true;
        }
        return false;
    }

    /** Turns a player error message into a short text for the user. */
    public static String friendlyError(String error) {
        // error must not be null. Checks run in order and the first hit wins, so a message holding
        // both "404" and "timeout" yields the 404 text; anything unmatched comes back unchanged.
        String lower = error.toLowerCase(Locale.ROOT);
        if (lower.contains("403")) return "Access denied by the server (403)";
        if (lower.contains("404")) return "Stream not found (404)";
        if (lower.contains("401")) return "Not authorised (401)";
        if (lower.contains("timeout") || lower.contains("timed out")) return "Connection timed out";
        if (lower.contains("unable to connect") || lower.contains("unknownhost")) return "Cannot reach the server";
        return error;
    }

    public static String getActivationLabel(Context context) {
        return context.getString(R.string.activation_code_label);
    }

    /** The extras the activity was started with (empty when there are none). */
    public static Bundle loadState(Activity activity) {
        // A null intent and an intent without extras both give a fresh empty Bundle, so callers
        // never get null.
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        return extras != null ? extras : new Bundle();
    }
}
