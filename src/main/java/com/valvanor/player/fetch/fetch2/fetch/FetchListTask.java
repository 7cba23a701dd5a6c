package com.valvanor.player.fetch.fetch2.fetch;

import java.util.List;

import unnamed.FetchHelper;

/**
 * Runnable that hands the download list to the handler; the opcode names the FetchImpl call the
 * list comes from, and every opcode delivers it the same way. Note that the constructor takes the
 * opcode first.
 */
public final class FetchListTask implements Runnable {
    public FetchListTask(int opcode, List downloads, FetchHelper handler) {
        this.opcode = opcode;
        this.handler = handler;
        this.downloads = downloads;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final List downloads;

    @Override
    public final void run() {
        handler.onResult(downloads);
    }
}
