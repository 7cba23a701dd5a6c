/*
 * Handles long presses on two player buttons, each toggling a boolean. One is the auto
 * picture-in-picture setting, which is saved and announced in a toast. The other is the debug
 * overlay flag, which is kept only on the activity.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.R;

/**
 * Long presses on the live player's buttons. Kind 0 (picture-in-picture button) switches automatic
 * picture-in-picture on leaving the screen on or off. Kind 1 (settings button) shows or hides the
 * debug overlay.
 */
public final class LiveLongClickListener implements View.OnLongClickListener {
    public final ChannelLiveActivity activity;
    public final int kind;

    public LiveLongClickListener(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 0: {
                PlaybackSettings settings = activity.playbackSettings;
                settings.autoPip = !settings.autoPip;
                // Saved to the settings' prefs under autoPip with apply, so the write finishes in
                // the background and the value outlasts the screen.
                settings.prefs.edit().putBoolean("autoPip", settings.autoPip).apply();
                Toast.makeText(activity, activity.getString(settings.autoPip ? R.string.player_auto_pip_on
                        : R.string.player_auto_pip_off), Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no normal click follows. Unknown
                // kinds return false and let the event through.
                return true;
            }
            case 1:
                // The flag flips even when no overlay view exists yet; the overlay and its text
                // are updated only when one does.
                activity.debugOverlayEnabled = !activity.debugOverlayEnabled;
                if (activity.debugOverlay != null) {
                    activity.debugOverlay.setVisibility(activity.debugOverlayEnabled ? View.VISIBLE : View.GONE);
                    activity.updateDebugInfo();
                }
                return true;
            default:
                return false;
        }
    }
}
