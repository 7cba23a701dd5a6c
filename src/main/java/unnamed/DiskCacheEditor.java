/*
 * Wraps the single disk cache entry being edited.
 */
package unnamed;

/**
 * Edits one disk cache entry.
 */
public class DiskCacheEditor {
    public final DiskCacheEntry entry;

    public DiskCacheEditor(DiskCacheEntry entry) {
        this.entry = entry;
    }
}
