/*
 * Wraps another DataSource.Factory and registers itself as the transfer listener of every source
 * it creates, so each read adds to the live screen's loadedBytes counter. Only network transfers
 * are counted; the other listener callbacks do nothing.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Data source factory of the live player: the sources of the wrapped factory count every byte they
 * read into the screen's loadedBytes, which the loading overlay turns into a speed.
 */
public final class ByteCountingDataSourceFactory implements DataSource.Factory, TransferListener {
    public final ChannelLiveActivity activity;
    public final DataSource.Factory factory;

    public ByteCountingDataSourceFactory(ChannelLiveActivity activity, DataSource.Factory factory) {
        this.activity = activity;
        this.factory = factory;
    }

    @Override
    public DataSource createDataSource() {
        DataSource source = factory.createDataSource();
        // Registering right after creation, before the source is opened, means no bytes of that
        // source go uncounted.
        source.addTransferListener(this);
        return source;
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork) {
            // addAndGet is atomic, so loader threads can add while another thread reads the total;
            // local reads are skipped.
            activity.loadedBytes.addAndGet(bytesTransferred);
        }
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
