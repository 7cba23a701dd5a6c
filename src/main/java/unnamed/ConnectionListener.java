/*
 * Callback contract for one side of a combined connection: connected with a hint bundle, suspended
 * with a cause, and its outcome.
 */
package unnamed;

import android.os.Bundle;

/**
 * Receives one side's connection events of a combined connection.
 */
public interface ConnectionListener {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause, boolean z);

    void onResultReady(ConnectionOutcome outcome);
}
