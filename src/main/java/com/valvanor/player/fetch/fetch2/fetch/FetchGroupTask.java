package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.FetchGroup;
import unnamed.FetchHelper;
import unnamed.ServerResponse;

public final class FetchGroupTask implements Runnable {
    public FetchGroupTask(FetchHelper $handler, Object $value, int $opcode) {
        opcode = $opcode;
        handler = $handler;
        value = $value;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final Object value;

    @Override
    public final void run() {
        // The opcode decides how value is cast. A value of the wrong type throws
        // ClassCastException here in run, not when the task is built.
        switch (opcode) {
            case 0:
                FetchImpl$getFetchGroup$1$1.a(handler, (FetchGroup) value);
                break;
            default:
                FetchImpl$getServerResponse$1$1.b(handler, (ServerResponse) value);
                break;
        }
    }
}
