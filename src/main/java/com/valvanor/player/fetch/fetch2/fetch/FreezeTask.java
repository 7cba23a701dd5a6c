package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.FetchHelper;

public final class FreezeTask implements Runnable {
    public FreezeTask(int opcode, FetchHelper handler) {
        this.opcode = opcode;
        this.handler = handler;
    }
    public final int opcode;
    public final FetchHelper handler;

    @Override
    public final void run() {
        // Freeze (opcode 0) and unfreeze (any other value) both tell the handler the call is done.
        handler.onResult(Boolean.TRUE);
    }
}
