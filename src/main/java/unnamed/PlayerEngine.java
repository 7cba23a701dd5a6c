/*
 * The two engines, matched by name without regard to case in PlayerEngineFactory.
 */
package unnamed;

/**
 * The playback engines a stream can be played with.
 */
public enum PlayerEngine {
    EXO,
    VLC
}
