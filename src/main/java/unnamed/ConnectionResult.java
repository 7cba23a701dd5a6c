/*
 * Immutable error-code holder whose isSuccess tests the code against 0. Any new
 * ConnectionResult(0) counts as success, unlike ConnectionOutcome's identity check.
 */
package unnamed;

/**
 * The outcome of a client connection: an error code, 0 meaning success.
 */
public final class ConnectionResult {
    public static final ConnectionResult RESULT_SUCCESS = new ConnectionResult(0);

    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
