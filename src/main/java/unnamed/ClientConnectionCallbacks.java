/*
 * Callback for a client's connect and connection-suspended events.
 */
package unnamed;

import android.os.Bundle;

/**
 * Told when a client connects or its connection is suspended.
 */
public interface ClientConnectionCallbacks {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);
}
