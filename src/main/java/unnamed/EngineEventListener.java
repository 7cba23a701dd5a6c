/*
 * Forwards ExoPlayer video size changes to the listener stored on the engine. The listener is read
 * at each event, so one set later is still reached.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * ExoPlayer events of an ExoPlayerEngine, passed on to the engine's listener.
 */
public final class EngineEventListener implements Player.Listener {
    public final ExoPlayerEngine engine;

    public EngineEventListener(ExoPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        VideoSizeListener listener = engine.listener;
        // Sizes with a zero width or height are dropped, as is any event while no listener is set.
        if (listener != null && videoSize.width > 0 && videoSize.height > 0) {
            listener.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }
}
