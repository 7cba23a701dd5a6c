/*
 * Mutable event holder whose only data is a public name.
 */
package unnamed;

/**
 * An event to send through a transport backend.
 */
public class TransportEvent {
    public String name;
}
