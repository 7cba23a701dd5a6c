/*
 * Bundles a connection's clients, owner scopes and current state under one lock.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the clients of one connection and its current state, guarded by lock.
 */
public class ClientConnectionManager {

    /** The owner of the connection and the scopes it was granted. */
    public static class Owner {
        public Set scopes;
    }

    /**
     * Readers and writers of state and clients are expected to hold this lock.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * stateChanged belongs to lock, so await and signal on it require holding lock, and waiters
     * wake when state is changed.
     */
    public final Condition stateChanged = lock.newCondition();
    public final HashMap<Object, ConnectableClient> clients = new HashMap<>();
    public final Owner owner = new Owner();
    public ConnectingState state;
    public Object settings;
    public Object apiAvailability;
    public Context context;
    public Object clientBuilder;
    public Object apiOptions;
}
