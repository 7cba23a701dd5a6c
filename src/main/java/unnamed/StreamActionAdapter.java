/*
 * run(index) reads the channel at position from LiveStreamAdapter's static streams list, reaching
 * the adapter through the StreamMenuListener's host.
 */
package unnamed;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

/**
 * Actions of the live recordings menu (kind 2) for the channel at {@code position}: row 0 jumps
 * to the channel's category, row 1 deletes the record from the list and the store.
 */
public final class StreamActionAdapter {
    public final int position;
    public final int kind;
    public final StreamMenuListener listener;

    public StreamActionAdapter(int position, int kind, StreamMenuListener listener) {
        this.position = position;
        this.kind = kind;
        this.listener = listener;
    }

    public final void run(int index) {
        LiveStreamAdapter adapter = (LiveStreamAdapter) listener.host;
        // position must still be valid in the shared list; it is read before the switch.
        LiveStreamGetterSetter stream = LiveStreamAdapter.streams.get(position);
        switch (index) {
            case 0:
                adapter.activity.loadCategoryStreams(stream.getCategory_id());
                return;
            // Any index other than 0 deletes. The store entry goes first, then the list row, and
            // notifyItemRemoved updates just that row.
            default:
                // The stored record is removed by stream id and direct source.
                new LiveStreamStore(adapter.activity).removeRecent(stream.getStream_id(), stream.getDirect_source());
                LiveStreamAdapter.streams.remove(position);
                adapter.notifyItemRemoved(position);
                return;
        }
    }
}
