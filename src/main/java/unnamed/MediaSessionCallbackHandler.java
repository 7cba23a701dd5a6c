/*
 * Receives messages on the given Looper's thread and routes them by their what code to a
 * PlaybackCallbacks object. Only codes 2, 3 and 8 reach callback methods: playback state, metadata
 * and session destroyed. Every other handled code just casts its payload. Nothing is delivered
 * until enabled is set true.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public final class MediaSessionCallbackHandler extends Handler {

    /**
     * With a null callback, every handled code throws NullPointerException, either from getClass
     * or from the callback call itself.
     */
    public final PlaybackCallbacks callback;

    /**
     * Starts false; while it is false, handleMessage returns at once and the message is lost, not
     * deferred.
     */
    public boolean enabled = false;

    public MediaSessionCallbackHandler(PlaybackCallbacks callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.enabled) {
            return;
        }
        int what = msg.what;
        PlaybackCallbacks callback = this.callback;
        // Messages without a handler in the callback only get their payload type and the callback checked
        switch (what) {
            // Code 1 passes the message's data Bundle to MediaBundleUtil.prepareBundle and expects
            // a String in obj; any other payload type throws ClassCastException.
            case 1: {
                MediaBundleUtil.prepareBundle(msg.getData());
                String event = (String) msg.obj;
                callback.getClass();
                break;
            }
            case 2:
                callback.onPlaybackStateChanged((PlaybackStateCompat) msg.obj);
                break;
            case 3:
                callback.onMetadataChanged((MediaMetadataCompat) msg.obj);
                break;
            case 4: {
                MediaItemHolder mediaItemHolder = (MediaItemHolder) msg.obj;
                callback.getClass();
                break;
            }
            case 5: {
                List list = (List) msg.obj;
                callback.getClass();
                break;
            }
            case 6: {
                CharSequence title = (CharSequence) msg.obj;
                callback.getClass();
                break;
            }
            case 7: {
                MediaBundleUtil.prepareBundle((Bundle) msg.obj);
                callback.getClass();
                break;
            }
            case 8:
                callback.onSessionDestroyed();
                break;
            case 9: {
                ((Integer) msg.obj).getClass();
                callback.getClass();
                break;
            }
            case 11: {
                ((Boolean) msg.obj).getClass();
                callback.getClass();
                break;
            }
            case 12: {
                ((Integer) msg.obj).getClass();
                callback.getClass();
                break;
            }
            case 13: {
                callback.getClass();
                break;
            }
            // Code 10 and any unlisted code fall through here and are ignored.
            default:
                break;
        }
    }
}
