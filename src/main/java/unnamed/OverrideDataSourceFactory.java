/*
 * Data source factory that always builds a source from the upstream factory and then, if the
 * engine currently holds a SourceOverride, lets that override wrap or replace it.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Data source factory used while ExoPlayerEngine has a source override: each data source made by
 * the default factory is handed to the override.
 */
public final class OverrideDataSourceFactory implements DataSource.Factory {
    public final ExoPlayerEngine engine;
    public final DataSource.Factory upstream;

    public OverrideDataSourceFactory(ExoPlayerEngine engine, DataSource.Factory upstream) {
        this.engine = engine;
        this.upstream = upstream;
    }

    @Override
    public DataSource createDataSource() {
        DataSource source = upstream.createDataSource();
        // The engine's field is read on every call, so an override set or cleared later applies to
        // sources made after that; with none, the upstream source is returned unchanged.
        SourceOverride override = engine.sourceFactory;
        return override != null ? override.createDataSource(source) : source;
    }
}
