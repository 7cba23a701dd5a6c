/*
 * Thin subclass that exposes its base class's view holder and makes clone() return copy().
 */
package unnamed;

public final class WrappedLayoutInflater extends ViewGroupAdapterBase implements ViewHolderSource {

    @Override
    public final ViewHolderBase getViewHolder() {
        return this.viewHolder;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public WrappedLayoutInflater(ViewHolderBase viewHolder) {
        super(viewHolder);
    }
}
