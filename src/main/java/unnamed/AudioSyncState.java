/*
 * A single volatile field, so a write from one thread is seen by the audio thread without locking.
 */
package unnamed;

/**
 * Audio delay shared between the live screen and the audio sink that applies it, in microseconds.
 */
public final class AudioSyncState {
    public volatile long delayUs;
}
