/*
 * Runs on a worker thread and calls loadSource for one EpgSource on EpgSourceManager's singleton,
 * using the request's target as the Context. Every kind takes the same path.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.valvanor.player.GetterSetter.EpgSource;

/**
 * Kind 1: reads a newly added EPG source's file into the EPG store, off the main thread, so its
 * programmes are ready when a screen asks for them. The request's target is the sources screen.
 */
public final class SourceLoadRunnable implements Runnable {
    public final RequestHolder request;
    public final EpgSource source;
    public final int kind;

    public SourceLoadRunnable(RequestHolder request, EpgSource source, int kind) {
        this.request = request;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            default:
                try {
                    // A target that isn't a Context fails the cast inside the try, so it is only
                    // logged.
                    EpgSourceManager.getInstance((Context) request.target).loadSource(source);
                } catch (Exception e) {
                    Log.e("EpgSourceManager", "Reading " + source.getName() + " failed: " + e.getMessage());
                }
                return;
        }
    }
}
