/*
 * Builder-style contract: set extras, source and link URI, then buildContentInfo returns the
 * assembled ContentInfoCompat.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a content info (a clip with its source, flags, link and extras).
 */
public interface ContentListener {
    void applyContentExtras(Bundle bundle);

    void setContentSource(int source);

    void setContentUri(Uri uri);

    ContentInfoCompat buildContentInfo();
}
