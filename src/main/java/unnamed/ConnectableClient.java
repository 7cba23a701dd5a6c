/*
 * One-method contract for a client whose connection can be closed.
 */
package unnamed;

/**
 * A client that can be disconnected.
 */
public interface ConnectableClient {
    void disconnect();
}
