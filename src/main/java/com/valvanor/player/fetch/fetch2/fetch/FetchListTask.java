package com.valvanor.player.fetch.fetch2.fetch;

import java.util.List;

import unnamed.FetchHelper;

/**
 * Runnable that calls one FetchImpl helper, picked by opcode, with the handler and the download
 * list. Note that the constructor takes the opcode first.
 */
public final class FetchListTask implements Runnable {
    public FetchListTask(int $opcode, List $downloads, FetchHelper $handler) {
        opcode = $opcode;
        handler = $handler;
        downloads = $downloads;
    }
    public final int opcode;
    public final FetchHelper handler;
    public final List downloads;

    @Override
    public final void run() {
        // Opcodes 0 to 17 have their own case. Any other value, even a negative one, runs the
        // retry helper, so an opcode with no case silently retries. Which of a or b each helper
        // gets differs from case to case. The other method of several helpers takes a request in
        // FetchRequestTask, so keep each pairing as it is.
        switch (opcode) {
            case 0:
                FetchImpl$addCompletedDownloads$1$1.b(handler, downloads);
                break;
            case 1:
                FetchImpl$enqueueRequest$1$1.a(handler, downloads);
                break;
            case 2:
                FetchImpl$executeCancelAction$1$1.a(handler, downloads);
                break;
            case 3:
                FetchImpl$executeDeleteAction$1$1.b(handler, downloads);
                break;
            case 4:
                FetchImpl$executeRemoveAction$1$1.b(handler, downloads);
                break;
            case 5:
                FetchImpl$getAllGroupIds$1$1.a(handler, downloads);
                break;
            case 6:
                FetchImpl$getDownloadBlocks$1$1.a(handler, downloads);
                break;
            case 7:
                FetchImpl$getDownloads$1$1.a(handler, downloads);
                break;
            case 8:
                FetchImpl$getDownloads$2$1.a(handler, downloads);
                break;
            case 9:
                FetchImpl$getDownloadsByRequestIdentifier$1$1.a(handler, downloads);
                break;
            case 10:
                FetchImpl$getDownloadsByTag$1$1.a(handler, downloads);
                break;
            case 11:
                FetchImpl$getDownloadsInGroup$1$1.a(handler, downloads);
                break;
            case 12:
                FetchImpl$getDownloadsInGroupWithStatus$1$1.a(handler, downloads);
                break;
            case 13:
                FetchImpl$getDownloadsWithStatus$1$1.a(handler, downloads);
                break;
            case 14:
                FetchImpl$getDownloadsWithStatus$2$1.a(handler, downloads);
                break;
            case 15:
                FetchImpl$getFetchFileServerCatalog$1$1.a(handler, downloads);
                break;
            case 16:
                FetchImpl$pauseDownloads$1$1.a(handler, downloads);
                break;
            case 17:
                FetchImpl$resumeDownloads$1$1.b(handler, downloads);
                break;
            default:
                FetchImpl$retry$1$1.a(handler, downloads);
                break;
        }
    }
}
