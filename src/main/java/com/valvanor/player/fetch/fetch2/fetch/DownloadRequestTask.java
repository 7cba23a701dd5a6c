/*
 * Runnable that, when run, hands its single DownloadItem to the FetchHelper's onResult; the opcode
 * is kept in a public field but run never reads it.
 */
package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.DownloadItem;
import unnamed.FetchHelper;

public final class DownloadRequestTask implements Runnable {
    public DownloadRequestTask(FetchHelper handler, DownloadItem request, int opcode) {
        this.opcode = opcode;
        this.handler = handler;
        this.request = request;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final DownloadItem request;

    @Override
    public final void run() {
        // Every opcode hands the download to the handler.
        handler.onResult(request);
    }
}
