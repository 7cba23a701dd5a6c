/*
 * Hook that receives the default upstream DataSource and returns the one actually used.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Replaces or wraps the data source ExoPlayerEngine opens for each load.
 */
public interface SourceOverride {
    DataSource createDataSource(DataSource upstream);
}
