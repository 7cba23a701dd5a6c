package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.DownloadItem;

public final class DownloadTask implements Runnable {
    public DownloadTask(int $x, DownloadItem $download) {
        opcode = $x;
        download = $download;
    }
    public final int opcode;
    public final DownloadItem download;

    @Override
    public final void run() {
        // Opcode 0 runs the getDownload helper. Any other value runs the resetAutoRetryAttempts
        // helper.
        switch (opcode) {
            case 0:
                FetchImpl$getDownload$1$1.a(download);
                break;
            default:
                FetchImpl$resetAutoRetryAttempts$1$1.b(download);
                break;
        }
    }
}
