/*
 * Listener for media session events: the playback state, the metadata and the session's
 * destruction, each delivered as a separate call.
 */
package unnamed;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Receiver of media session events delivered by MediaSessionCallbackHandler.
 */
public interface PlaybackCallbacks {
    void onPlaybackStateChanged(PlaybackStateCompat state);

    void onMetadataChanged(MediaMetadataCompat metadata);

    void onSessionDestroyed();
}
