package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.FetchHelper;

public final class FreezeTask implements Runnable {
    public FreezeTask(int $x, FetchHelper $handler) {
        opcode = $x;
        handler = $handler;
    }
    public final int opcode;
    public final FetchHelper handler;

    @Override
    public final void run() {
        // Opcode 0 runs the freeze helper. Every other value runs the unfreeze helper.
        switch (opcode) {
            case 0:
                FetchImpl$freeze$1$1.b(handler);
                break;
            default:
                FetchImpl$unfreeze$1$1.b(handler);
                break;
        }
    }
}
