/*
 * Handles a choice from one of the movie player's settings submenus, and `kind` picks which
 * submenu. Repeat choices either change the static ExoPlayer's repeat mode or step the activity's
 * A-B loop fields. Buffer and decoder choices are written to the app preferences, and then the
 * stream is reopened through `reopen`. For every kind, the menu is refreshed and the popup
 * repositioned afterwards, so the shown selection follows the new state.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;

/**
 * Choices picked in the movie player's settings: kind 3 repeat (off, repeat one, A-B loop), kind 4
 * the VOD buffer, kind 5 the decoder. Buffer and decoder apply by reopening the stream where it
 * is.
 */
public final class RepeatModeListener implements SettingsSubMenuListener {
    public final PlayerActivity activity;
    public final int kind;

    public RepeatModeListener(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSelected(int index) {
        PlayerActivity activity = this.activity;
        switch (kind) {
            case 3: {
                MediaController engine = activity.engine();
                // Index 2 is the A-B entry; indexes 0 and 1 are the plain repeat modes.
                if (index == 2) {
                    // Each pick of the A-B entry moves one step: set A, set B (looping), clear.
                    long position = engine != null ? engine.getPositionMs() : 0L;
                    // B is accepted only past A. With A at 5000 ms, a pick at 3000 ms falls to the
                    // last branch and clears the loop instead of setting B.
                    if (activity.abLoopState == 0) {
                        activity.abLoopStart = position;
                        activity.abLoopState = 1;
                    } else if (activity.abLoopState == 1 && position > activity.abLoopStart) {
                        activity.abLoopEnd = position;
                        activity.abLoopState = 2;
                    } else {
                        activity.abLoopState = 0;
                    }
                } else {
                    // Any plain repeat choice leaves A-B looping. Index 1 repeats the current
                    // item, and any other index turns repeat off.
                    activity.abLoopState = 0;
                    // The player is a static on the activity and may not exist yet; then only the
                    // loop state changes.
                    if (PlayerActivity.exoPlayer != null) {
                        PlayerActivity.exoPlayer.setRepeatMode(index == 1 ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
                    }
                }
                break;
            }
            case 4:
                // The index is looked up in the activity's `bufferValuesMs` table, so it must be
                // within that array's length.
                AppPreferences.getInstance(activity).prefs.edit()
                        .putInt("vodBufferMs", PlayerActivity.bufferValuesMs[index]).apply();
                reopen(activity);
                break;
            case 5:
                // Index 1 stores "hardware", index 2 "software", and any other index "auto".
                AppPreferences.getInstance(activity).prefs.edit()
                        .putString("vodDecoder", index == 1 ? "hardware" : index == 2 ? "software" : "auto").apply();
                reopen(activity);
                break;
            default:
                break;
        }
        // This runs for every kind, including unknown ones that changed nothing.
        activity.refreshSettingsMenu();
        activity.updateSettingsPopupPosition();
    }

    /** Opens the stream again at the current position, so new settings take effect. */
    public static void reopen(PlayerActivity activity) {
        MediaController engine = activity.engine();
        // Without an engine, the stream restarts from 0 ms.
        long position = engine != null ? engine.getPositionMs() : 0L;
        activity.resumeChecked = true;
        activity.startPlayback(position);
    }
}
