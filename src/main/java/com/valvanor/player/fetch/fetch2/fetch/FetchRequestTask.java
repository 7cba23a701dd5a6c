package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.FetchHelper;
import unnamed.FetchRequest;

/**
 * Runnable that calls one FetchImpl helper, picked by opcode, with the handler and a FetchRequest.
 * Unlike FetchListTask, the opcode is the last constructor argument.
 */
public final class FetchRequestTask implements Runnable {
    public FetchRequestTask(FetchHelper $handler, FetchRequest $request, int $opcode) {
        opcode = $opcode;
        handler = $handler;
        request = $request;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final FetchRequest request;

    @Override
    public final void run() {
        // Opcodes 0 to 15 have their own case. Any other value runs the updateRequest helper, so
        // an opcode with no case ends up there.
        switch (opcode) {
            case 0:
                FetchImpl$addCompletedDownloads$1$1.a(handler, request);
                break;
            case 1:
                FetchImpl$enqueueRequest$1$1.b(handler, request);
                break;
            case 2:
                FetchImpl$executeCancelAction$1$1.b(handler, request);
                break;
            case 3:
                FetchImpl$executeDeleteAction$1$1.a(handler, request);
                break;
            case 4:
                FetchImpl$executeRemoveAction$1$1.a(handler, request);
                break;
            case 5:
                FetchImpl$freeze$1$1.a(handler, request);
                break;
            case 6:
                FetchImpl$getContentLengthForRequest$1$1.b(handler, request);
                break;
            case 7:
                FetchImpl$getFetchFileServerCatalog$1$1.b(handler, request);
                break;
            case 8:
                FetchImpl$getServerResponse$1$1.a(handler, request);
                break;
            case 9:
                FetchImpl$pauseDownloads$1$1.b(handler, request);
                break;
            case 10:
                FetchImpl$renameCompletedDownloadFile$1$1.a(handler, request);
                break;
            case 11:
                FetchImpl$replaceExtras$1$1.b(handler, request);
                break;
            case 12:
                FetchImpl$resetAutoRetryAttempts$1$1.a(handler, request);
                break;
            case 13:
                FetchImpl$resumeDownloads$1$1.a(handler, request);
                break;
            case 14:
                FetchImpl$retry$1$1.b(handler, request);
                break;
            case 15:
                FetchImpl$unfreeze$1$1.a(handler, request);
                break;
            default:
                FetchImpl$updateRequest$1$1.a(handler, request);
                break;
        }
    }
}
