/*
 * Holds the bookkeeping for one key of a disk cache that stores several values per key. The
 * constructor sizes the length array and the two file arrays from the cache's valueCount and
 * places every file in the cache's directory. joinLengths renders the lengths as text. hasChanged
 * and editor are public mutable state that other code sets.
 */
package unnamed;

import java.io.File;

public final class DiskCacheEntry {
    public final DiskCache cache;
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public boolean hasChanged;
    public DiskCacheEditor editor;

    public DiskCacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
        this.cleanFiles = new File[cache.valueCount];
        this.dirtyFiles = new File[cache.valueCount];
        // File names are the key, a dot and the slot index, plus ".tmp" for the dirty copy. For
        // key "k" and slot 2 this gives "k.2" and "k.2.tmp". setLength(length) cuts the builder
        // back to "k." so the next index starts clean.
        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        int length = sb.length();
        for (int i = 0; i < cache.valueCount; i++) {
            sb.append(i);
            this.cleanFiles[i] = new File(cache.directory, sb.toString());
            sb.append(".tmp");
            this.dirtyFiles[i] = new File(cache.directory, sb.toString());
            sb.setLength(length);
        }
    }

    /**
     * Each length gets a leading space, so lengths {3, 10} give " 3 10" and a zero valueCount
     * gives "".
     */
    public final String joinLengths() {
        StringBuilder sb = new StringBuilder();
        for (long value : this.lengths) {
            sb.append(' ');
            sb.append(value);
        }
        return sb.toString();
    }
}
