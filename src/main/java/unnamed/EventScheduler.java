/*
 * Holds the named backends and the guard that events are stored under.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Schedules events: finds each one's backend and stores it under the guard.
 */
public class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    /** The registered backends by name. */
    public static class BackendRegistry {
        /**
         * Lookup is by exact name, and a name that was never registered yields null from the
         * HashMap.
         */
        public final HashMap<String, TransportBackend> backends = new HashMap<>();

        public TransportBackend getBackend(String name) {
            return backends.get(name);
        }
    }

    public final BackendRegistry backendRegistry = new BackendRegistry();
    /**
     * Not final: it is assigned after construction and is null until then.
     */
    public SectionGuard guard;
}
