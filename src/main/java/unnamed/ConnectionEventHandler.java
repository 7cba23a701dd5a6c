/*
 * Callback contract for one client's events: extras to merge, a lost connection with its cause,
 * and the final result.
 */
package unnamed;

import android.os.Bundle;

/**
 * Receives one client's connection events for a combined connection.
 */
public interface ConnectionEventHandler {
    void mergeExtras(Bundle bundle);

    void onConnectionLost(int cause, boolean z);

    void setResult(ConnectionResult connectionResult);
}
