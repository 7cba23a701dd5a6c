/*
 * Posts an EPG source selection back to its requester. run hides the progress indicator, then
 * passes the source to onSourceSelected, and every kind takes that path.
 */
package unnamed;

import com.valvanor.player.GetterSetter.EpgSource;

/**
 * Kind 0: an EPG source's file is in place; hands the source to the request holder's
 * onSourceSelected on the main thread.
 */
public final class ImportResultTask implements Runnable {
    public final RequestHolder request;
    public final EpgSource source;
    public final int kind;

    public ImportResultTask(RequestHolder request, EpgSource source, int kind) {
        this.request = request;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            default:
                // Progress is hidden before the selection is handled.
                ProgressRunnable.showProgress(request, false);
                request.onSourceSelected(source);
                return;
        }
    }
}
