/*
 * A section guard that runs one scheduler task inside a critical section and returns its result.
 */
package unnamed;

/**
 * The event store: runs a scheduler task as one critical section.
 */
public interface EventStore extends SectionGuard {
    Object runCriticalSection(SchedulerTask task);
}
