/*
 * One listener class serves several seek bars, and kind picks its behaviour. While the playback
 * bar is dragged, the activity's userSeeking flag is set and the label previews the target time.
 * The seek happens only when the finger lifts. The audio sync bar instead applies its offset on
 * every change.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.valvanor.player.CustomPlayerUI.PlayerActivity;

/**
 * Seek bars of the movie player. Kind 0 is the playback bar (0-1000 of the duration, the label
 * shows the time); kind 2 the audio sync bar (100 is no offset, 50 ms a step, the label shows the
 * offset).
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;
    public final TextView label;
    public final int kind;

    public SeekBarListener(PlayerActivity activity, TextView label, int kind) {
        this.activity = activity;
        this.label = label;
        this.kind = kind;
    }

    /**
     * Kind 2 example: progress 120 gives (120 - 100) * 50 = 1000 ms, and progress 80 gives -1000
     * ms. Any other kind, 0 included, takes the default branch, which changes only the label, and
     * only for user drags with a positive duration. For example, duration 3,600,000 ms, progress
     * 250 and max 1000 preview 900,000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 2:
                activity.audioSyncOffset = (progress - 100) * 50L;
                activity.updateAudioSyncLabel(label, activity.audioSyncOffset);
                activity.scheduleAudioSyncHide();
                break;
            default: {
                MediaController engine = activity.engine();
                if (fromUser && engine != null && engine.getDurationMs() > 0) {
                    label.setText(PlayerActivity.formatTime(engine.getDurationMs() * progress / seekBar.getMax()));
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (kind == 0) {
            activity.userSeeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (kind == 0) {
            activity.userSeeking = false;
            MediaController engine = activity.engine();
            // This uses the same mapping as the preview: the duration is multiplied by the
            // progress before dividing by the bar's max. A zero or negative duration skips the
            // seek, but the flag is still cleared and the controller timeout still refreshed.
            if (engine != null && engine.getDurationMs() > 0) {
                engine.seekTo(engine.getDurationMs() * seekBar.getProgress() / seekBar.getMax());
            }
            activity.updateControllerTimeout();
        }
    }
}
