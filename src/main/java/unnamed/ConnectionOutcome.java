/*
 * Immutable error-code holder. SUCCESS is the shared code-0 instance, and ConnectionHolder
 * compares against it by identity.
 */
package unnamed;

/**
 * The outcome of one side of a combined connection.
 */
public final class ConnectionOutcome {
    public static final ConnectionOutcome SUCCESS = new ConnectionOutcome(0);

    public final int errorCode;

    public ConnectionOutcome(int errorCode) {
        this.errorCode = errorCode;
    }
}
