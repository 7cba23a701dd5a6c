package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.FetchHelper;

/**
 * Result delivery of a FetchImpl call, run on the main thread by the Fetch task runnables: hands
 * the result (or error) to the caller's callback.
 */
public final class FetchImpl$enqueueRequest$1$1 {
    private FetchImpl$enqueueRequest$1$1() {
    }

    public static void a(FetchHelper callback, Object result) {
        callback.onResult(result);
    }

    public static void b(FetchHelper callback, Object result) {
        callback.onResult(result);
    }
}
