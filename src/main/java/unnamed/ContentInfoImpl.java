/*
 * Holds one platform ContentInfo, a class from API 31, and it doesn't change after construction.
 */
package unnamed;

import android.view.ContentInfo;

/**
 * A content info backed by the platform's ContentInfo.
 */
public final class ContentInfoImpl {
    public final ContentInfo info;

    public ContentInfoImpl(ContentInfo info) {
        this.info = info;
    }
}
