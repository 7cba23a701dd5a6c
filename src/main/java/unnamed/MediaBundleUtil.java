/*
 * Sets this class's class loader on a bundle received from a media session before it is read; a
 * null bundle is ignored.
 */
package unnamed;

import android.os.Bundle;

/**
 * Prepares a bundle received from a media session for reading: its class loader is set so the
 * session's parcelables can be unpacked.
 */
public final class MediaBundleUtil {
    public static void prepareBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(MediaBundleUtil.class.getClassLoader());
        }
    }
}
