/*
 * Engine-neutral playback contract. It offers calls to attach a listener and a surface, load a
 * MediaConfig, control and query playback and tracks, and release the engine, so a screen uses the
 * same calls whichever engine is behind it.
 */
package unnamed;

import android.view.SurfaceView;

import java.util.List;

/**
 * A playback engine as the players see it: ExoPlayerEngine and the VLC engine both implement it, so
 * the player screens drive either one the same way.
 */
public interface MediaController {

    /**
     * Tells callers which engine implementation they hold.
     */
    PlayerEngine getType();

    void setListener(VideoSizeListener listener);

    void attachSurface(SurfaceView view);

    void load(MediaConfig config);

    void play();

    void pause();

    void stop();

    void seekTo(long positionMs);

    boolean isPlaying();

    int getBufferingPercent();

    long getBufferedPositionMs();

    long getNetworkBytesRead();

    long getPositionMs();

    long getDurationMs();

    List<TrackInfo> getAudioTracks();

    void selectAudioTrack(int trackId);

    List<TrackInfo> getSubtitleTracks();

    void selectSubtitle(int trackId);

    void setSpeed(float speed);

    void setVideoScale(VideoScaleMode mode);

    void setVolumeBoost(int level);

    void release();
}
