/*
 * Shared state for a connection made of a primary and a secondary side. checkResults reads both
 * sides and fires onConnected at most once. checkResults doesn't take lock itself, so callers that
 * update the holder from several threads must hold lock around it.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A connection combined from two clients: each side's result, the connection hint and the
 * suspended state, guarded by lock.
 */
public class ConnectionHolder {

    /** Told when both sides have lost the connection. */
    public interface SuspendListener {
        void onSuspended(int cause, boolean z);
    }

    public final ReentrantLock lock = new ReentrantLock();
    public Bundle connectionHint;
    public ConnectionResult primaryResult;
    public ConnectionResult secondaryResult;
    public ConnectionOutcome result;
    public boolean suspending;
    public boolean suspended;
    public SuspendListener secondaryClient;
    public ConnectionListener parent;
    public ClientConnectionCallbacks callbacks;
    public boolean connected;

    /** Connected once both sides report success. */
    public static void checkResults(ConnectionHolder holder) {
        // The primary side counts as ok when its result succeeded or the outcome is the SUCCESS
        // instance, compared by identity. A null secondary result counts as ok, so a one-sided
        // connection can still complete.
        boolean primaryOk = holder.primaryResult != null && holder.primaryResult.isSuccess()
                || holder.result == ConnectionOutcome.SUCCESS;
        boolean secondaryOk = holder.secondaryResult == null || holder.secondaryResult.isSuccess();
        // Nothing here sets connected back to false, so onConnected runs once even when
        // checkResults is called again.
        if (primaryOk && secondaryOk && !holder.connected) {
            holder.connected = true;
            if (holder.callbacks != null) {
                holder.callbacks.onConnected(holder.connectionHint);
            }
        }
    }
}
