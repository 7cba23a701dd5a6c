package unnamed;

/**
 * A transport backend events are sent through.
 */
public interface TransportBackend {
}
