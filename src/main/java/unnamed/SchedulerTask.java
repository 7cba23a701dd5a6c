/*
 * Carries what one store step needs: the scheduler, the event's context, the event itself and a
 * kind selector, all fixed at construction.
 */
package unnamed;

/**
 * Stores an event for its context (kind 2) inside the store's critical section.
 */
public class SchedulerTask {
    public final EventScheduler scheduler;
    public final EventContext context;
    public final int kind;
    public final TransportEvent event;

    public SchedulerTask(EventScheduler scheduler, EventContext context, int kind, TransportEvent event) {
        this.scheduler = scheduler;
        this.context = context;
        this.kind = kind;
        this.event = event;
    }
}
