/*
 * Thin wrapper holding one ContentInfoImpl, fixed at construction.
 */
package unnamed;

/**
 * A content info, wrapping its implementation.
 */
public final class ContentInfoCompat {
    public final ContentInfoImpl impl;

    public ContentInfoCompat(ContentInfoImpl impl) {
        this.impl = impl;
    }
}
