/*
 * Runnable that, when run, hands its list of requests to the FetchHelper's onResult; the opcode is
 * kept in a public field but run never reads it.
 */
package com.valvanor.player.fetch.fetch2.fetch;

import java.util.ArrayList;

import unnamed.FetchHelper;

public final class ContentLengthTask implements Runnable {
    public ContentLengthTask(FetchHelper handler, ArrayList requests, int opcode) {
        this.opcode = opcode;
        this.handler = handler;
        this.requests = requests;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final ArrayList requests;

    @Override
    public final void run() {
        // Every opcode hands the requests to the handler.
        handler.onResult(requests);
    }
}
