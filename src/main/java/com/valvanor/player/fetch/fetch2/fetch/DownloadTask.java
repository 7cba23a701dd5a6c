/*
 * Runnable that, when run, passes its download to FetchImpl.reportProgress; the opcode is kept in
 * a public field but run never reads it.
 */
package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.DownloadItem;

public final class DownloadTask implements Runnable {
    public DownloadTask(int opcode, DownloadItem download) {
        this.opcode = opcode;
        this.download = download;
    }
    public final int opcode;
    public final DownloadItem download;

    @Override
    public final void run() {
        // Every opcode tells the listeners the download's current progress.
        FetchImpl.reportProgress(download);
    }
}
