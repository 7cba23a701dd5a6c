package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.FetchGroup;
import unnamed.FetchHelper;
import unnamed.ServerResponse;

public final class FetchGroupTask implements Runnable {
    public FetchGroupTask(FetchHelper handler, Object value, int opcode) {
        this.opcode = opcode;
        this.handler = handler;
        this.value = value;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final Object value;

    @Override
    public final void run() {
        // Opcode 0 carries a FetchGroup and any other value a ServerResponse. A value of the wrong
        // type throws ClassCastException here in run, not when the task is built.
        handler.onResult(opcode == 0 ? (FetchGroup) value : (ServerResponse) value);
    }
}
