package unnamed;

/**
 * Runs work as one critical section.
 */
public interface SectionGuard {
}
