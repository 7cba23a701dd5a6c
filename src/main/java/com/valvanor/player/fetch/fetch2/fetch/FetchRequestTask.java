package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.FetchHelper;
import unnamed.FetchRequest;

/**
 * Runnable that hands a FetchRequest to the handler; the opcode names the FetchImpl call it comes
 * from, and every opcode delivers it the same way. Unlike FetchListTask, the opcode is the last
 * constructor argument.
 */
public final class FetchRequestTask implements Runnable {
    public FetchRequestTask(FetchHelper handler, FetchRequest request, int opcode) {
        this.opcode = opcode;
        this.handler = handler;
        this.request = request;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final FetchRequest request;

    @Override
    public final void run() {
        handler.onResult(request);
    }
}
