package unnamed;

import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;

/**
 * Action of the recordings category menu (row 0, flush all records): the shown records are
 * removed from the channel list.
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

    public final void run(int index) {
        LiveStreamAdapter.streams.clear();
        ((LiveCategoryAdapter) listener.host).notifyItemChanged(position);
    }
}
