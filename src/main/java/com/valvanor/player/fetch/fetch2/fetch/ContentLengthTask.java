package com.valvanor.player.fetch.fetch2.fetch;

import java.util.ArrayList;

import unnamed.FetchHelper;

public final class ContentLengthTask implements Runnable {
    public ContentLengthTask(FetchHelper $handler, ArrayList $requests, int $opcode) {
        opcode = $opcode;
        handler = $handler;
        requests = $requests;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final ArrayList requests;

    @Override
    public final void run() {
        // Both branches use the same helper: opcode 0 calls b, and any other value calls a.
        switch (opcode) {
            case 0:
                FetchImpl$getContentLengthForRequests$1$1.b(handler, requests);
                break;
            default:
                FetchImpl$getContentLengthForRequests$1$1.a(handler, requests);
                break;
        }
    }
}
