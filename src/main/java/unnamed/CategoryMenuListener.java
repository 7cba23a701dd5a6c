/*
 * Handles the flush-all entry of the recently watched category menu. It empties the user's recent
 * records in the store, reloads the channel list when it is showing those records, then clears the
 * shared channel list and redraws the category row.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;

/**
 * Action of the recently watched category menu (row 0, flush all records): the user's records are
 * removed from the store and from the channel list.
 */
public final class CategoryMenuListener {
    public final StreamMenuListener listener;
    public final FocusableViewHolder holder;
    public final int position;
    public final LiveCategoryGetterSetter category;

    public CategoryMenuListener(StreamMenuListener listener, FocusableViewHolder holder, int position, LiveCategoryGetterSetter category) {
        this.listener = listener;
        this.holder = holder;
        this.position = position;
        this.category = category;
    }

    /**
     * The store is cleared before the reload so that loadCategoryStreams(-3) reads the emptied
     * records. The reload happens only while streamAdapter.showingRecent is set.
     */
    public final void run(int index) {
        CategoryAdapter adapter = (CategoryAdapter) listener.host;
        ChannelLiveActivity live = (ChannelLiveActivity) adapter.context;
        new LiveStreamStore(live).clearRecent(adapter.username);
        if (live.streamAdapter != null && live.streamAdapter.showingRecent) {
            live.loadCategoryStreams(-3);
        }
        // LiveStreamAdapter.streams is static and shared by every channel adapter.
        // notifyItemChanged then rebinds only this category's row.
        LiveStreamAdapter.streams.clear();
        adapter.notifyItemChanged(position);
    }
}
