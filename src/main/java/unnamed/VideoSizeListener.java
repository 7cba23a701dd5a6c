/*
 * Sets out the callbacks a playback engine uses to report picture size, buffering, start, end and
 * failure; VlcEventListener calls all of them except the size callback.
 */
package unnamed;

/**
 * Receives a playback engine's events: the video size, buffering, ready, end and errors. The live
 * screen's listener (RequestHolder kind 14) forwards each one to ChannelLiveActivity.
 */
public interface VideoSizeListener {

    /**
     * Reports the picture's width and height in pixels.
     */
    void onVideoSizeChanged(int width, int height);

    /** Buffering started (true) or ended (false). */
    void onLoadingChanged(boolean loading);

    /** Playback is running. */
    void onRefresh();

    /** The stream ended. */
    void onCancelled();

    /** Playback failed with the given code and reason. */
    void onItemUpdated(int code, String reason);
}
