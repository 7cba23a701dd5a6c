/*
 * A transport backend that may rewrite each event before it is stored.
 */
package unnamed;

/**
 * A backend that decorates events before they are stored.
 */
public interface EventBackend extends TransportBackend {
    TransportEvent decorate(TransportEvent event);
}
