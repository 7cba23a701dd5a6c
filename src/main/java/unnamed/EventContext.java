/*
 * Carries the name of the backend an event is routed to.
 */
package unnamed;

/**
 * Where an event goes: the name of its transport backend.
 */
public class EventContext {
    public String backendName;
}
