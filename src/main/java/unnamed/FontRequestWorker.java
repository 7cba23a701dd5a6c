/*
 * Holds a font request's context, callback and result, with a lock that guards the callback.
 */
package unnamed;

import android.content.Context;

/**
 * Loads the emoji font once: fetchFonts() asks the font provider, the callback receives the
 * result, and release() lets go of the request.
 */
public class FontRequestWorker {
    public final Object lock = new Object();
    public final Context context;
    public EmojiLoadCallback callback;
    public FontResult result;

    public FontRequestWorker(Context context) {
        this.context = context;
    }

    public FontResult fetchFonts() {
        // With no result stored yet, it answers status 1 with no uri, which is not the OK status
        // 0.
        return result == null ? new FontResult(1, null) : result;
    }

    public void release() {
        // Synchronised on lock, so the cleared callback is seen by threads that read it under the
        // same lock.
        synchronized (lock) {
            callback = null;
        }
    }
}
