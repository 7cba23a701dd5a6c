/*
 * Minimal play, pause and is-playing contract for a control that toggles playback.
 */
package unnamed;

/**
 * Play/pause control toggled by ActionClickListener kind 7.
 */
public interface PlaybackControl {
    boolean isPlaying();

    void pause();

    void play();
}
