/*
 * Keeps a process-wide singleton map of audio delays keyed by "kind:id", with every method
 * synchronized so any thread may read or write it.
 */
package unnamed;

import java.util.HashMap;

/**
 * Audio delays chosen by the user, in milliseconds, per content kind ("live", ...) and stream id,
 * kept for the life of the process.
 */
public final class AudioDelayStore {
    private static AudioDelayStore instance;
    private final HashMap<String, Long> delays = new HashMap<String, Long>();

    public static synchronized AudioDelayStore getInstance() {
        if (instance == null) {
            instance = new AudioDelayStore();
        }
        return instance;
    }

    public synchronized void saveDelay(int id, long delayMs, String kind) {
        // A zero delay removes the entry instead of storing it, since getDelay already returns 0
        // for a missing key.
        if (delayMs == 0L) {
            delays.remove(kind + ":" + id);
        } else {
            delays.put(kind + ":" + id, delayMs);
        }
    }

    public synchronized long getDelay(int id, String kind) {
        Long delay = delays.get(kind + ":" + id);
        return delay != null ? delay : 0L;
    }
}
