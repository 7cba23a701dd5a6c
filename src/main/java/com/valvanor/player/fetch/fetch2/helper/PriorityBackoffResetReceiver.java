/*
 * Android broadcast receiver that, on each broadcast it gets, re-queues the processor's
 * connection-failed downloads and then runs one pass over the queue so they can start.
 */
package com.valvanor.player.fetch.fetch2.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts waiting downloads when the network comes back.
 */
public final class PriorityBackoffResetReceiver extends BroadcastReceiver {
    public final PriorityListProcessorImpl processor;

    public PriorityBackoffResetReceiver(PriorityListProcessorImpl processor) {
        this.processor = processor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-queuing must come first, because processQueue only starts downloads that are already
        // QUEUED.
        processor.retryFailedConnections();
        processor.processQueue();
    }
}
