/*
 * Holds what a connection manager needs while connecting: the manager, its lock, the context, and
 * the settings, availability, builder and option objects. Only begin changes anything, by setting
 * begun. Every other field is fixed at construction.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The connecting state of a ClientConnectionManager: begin() asks every client to connect.
 */
public class ConnectingState {
    public final ClientConnectionManager manager;
    public final Object settings;
    public final Object apiAvailability;
    public final Context context;
    public final Object clientBuilder;
    public final ReentrantLock lock;
    public final Object apiOptions;
    /**
     * False until begin is called, and nothing here sets it back.
     */
    public boolean begun;

    public ConnectingState(ClientConnectionManager manager, Object settings, Object apiAvailability, Context context, Object clientBuilder, ReentrantLock lock, Object apiOptions) {
        this.manager = manager;
        this.settings = settings;
        this.apiAvailability = apiAvailability;
        this.context = context;
        this.clientBuilder = clientBuilder;
        this.lock = lock;
        this.apiOptions = apiOptions;
    }

    public void begin() {
        begun = true;
    }
}
