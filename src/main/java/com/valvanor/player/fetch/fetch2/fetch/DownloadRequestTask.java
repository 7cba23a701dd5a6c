package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.DownloadItem;
import unnamed.FetchHelper;

public final class DownloadRequestTask implements Runnable {
    public DownloadRequestTask(FetchHelper $handler, DownloadItem $request, int $opcode) {
        opcode = $opcode;
        handler = $handler;
        request = $request;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final DownloadItem request;

    @Override
    public final void run() {
        // Opcodes 0 and 1 have their own case. Any other value runs the updateRequest helper with
        // this DownloadItem.
        switch (opcode) {
            case 0:
                FetchImpl$renameCompletedDownloadFile$1$1.b(handler, request);
                break;
            case 1:
                FetchImpl$replaceExtras$1$1.a(handler, request);
                break;
            default:
                FetchImpl$updateRequest$1$1.b(handler, request);
                break;
        }
    }
}
