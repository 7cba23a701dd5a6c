/*
 * Holds where a disk cache lives and how many values each entry has.
 */
package unnamed;

import java.io.File;

/**
 * A disk cache: its directory and the number of values per entry.
 */
public class DiskCache {
    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }
}
