/*
 * Holds the process-wide FIPS flag and its logger.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * Whether FIPS-only crypto is required (off unless set).
 */
public final class FipsStatus {
    /**
     * Atomic, so a change made on one thread is seen by all other threads without locking.
     */
    public static final AtomicBoolean fipsEnabled = new AtomicBoolean(false);
    public static final Logger logger = Logger.getLogger(FipsStatus.class.getName());
}
