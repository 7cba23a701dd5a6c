/*
 * Keeps the player controls up to date by polling a MediaController every 500 ms on the main
 * looper. start() begins the loop, and each tick calls refresh(), which reads the position,
 * duration, buffered position and playing state, updates whichever views are non-null and then
 * runs the callback. The running flag is the only way the loop is stopped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Keeps the player controls in step with an engine that is not an ExoPlayer (the VLC engine):
 * every half second it updates the position and duration texts, the time bar and the play/pause
 * icon, then runs the screen's own callback.
 */
public final class VlcProgressUpdater {
    public final MediaController engine;
    public final DefaultTimeBar timeBar;
    public final ImageButton playPauseButton;
    public final TextView positionText;
    public final TextView durationText;
    public final Runnable callback;
    /**
     * Bound to the main looper, so ticks and view updates run on the UI thread whatever thread
     * calls start().
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Setting this to false stops the loop: the next tick returns without refreshing or posting
     * again.
     */
    public boolean running;
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            refresh();
            // The ticker posts itself again after each refresh, which gives the half-second cycle;
            // a slow refresh pushes the next tick back.
            handler.postDelayed(this, 500L);
        }
    };

    public VlcProgressUpdater(MediaController engine, DefaultTimeBar timeBar, ImageButton playPauseButton,
                              TextView positionText, TextView durationText, Runnable callback) {
        this.engine = engine;
        this.timeBar = timeBar;
        this.playPauseButton = playPauseButton;
        this.positionText = positionText;
        this.durationText = durationText;
        this.callback = callback;
    }

    public void start() {
        running = true;
        // Removing any pending tick first stops a second start() from running two loops at once.
        handler.removeCallbacks(ticker);
        // post rather than a direct call, so the first refresh also happens on the main thread.
        handler.post(ticker);
    }

    public void refresh() {
        long position = engine.getPositionMs();
        long duration = engine.getDurationMs();
        if (positionText != null) {
            positionText.setText(PlayerUtils.formatMillis(position));
        }
        if (durationText != null) {
            // A negative duration is shown and set as 0, while the position is passed on as read.
            durationText.setText(PlayerUtils.formatMillis(Math.max(0L, duration)));
        }
        if (timeBar != null) {
            timeBar.setDuration(Math.max(0L, duration));
            timeBar.setPosition(position);
            timeBar.setBufferedPosition(engine.getBufferedPositionMs());
        }
        if (playPauseButton != null) {
            // The icon shows the action a press would take: pause while playing, play otherwise.
            playPauseButton.setImageResource(engine.isPlaying()
                    ? com.google.android.exoplayer2.ui.R.drawable.exo_styled_controls_pause
                    : com.google.android.exoplayer2.ui.R.drawable.exo_styled_controls_play);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
