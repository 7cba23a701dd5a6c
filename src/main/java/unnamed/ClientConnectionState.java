/*
 * Contract that each connection state implements, so a manager can pass calls, connects and
 * disconnects to whichever state is current.
 */
package unnamed;

/**
 * One state of a client connection (disconnected, connecting, connected).
 */
public interface ClientConnectionState {
    PendingApiCall ensureConnected(PendingApiCall call);

    boolean disconnect();

    void connect();

    void disconnectClients();
}
