package unnamed;

import android.content.ComponentName;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * The player's media session (androidx.media MediaSessionCompat).
 */
public class MediaSessionHolder extends MediaSessionCompat {

    public MediaSessionHolder(Context context, String tag, ComponentName mediaButtonEventReceiver,
                              PendingIntent mediaButtonIntent) {
        super(context, tag, mediaButtonEventReceiver, mediaButtonIntent);
    }
}
