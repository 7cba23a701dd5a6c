/*
 * Holds a message so that copy() can give out a new builder for it.
 */
package unnamed;

/**
 * A message builder over the message it builds.
 */
public abstract class ViewGroupAdapterBase {
    public ViewHolderBase viewHolder;

    public ViewGroupAdapterBase(ViewHolderBase viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Asks the held message for a new builder through dynamicMethod(5); it does not clone this
     * object.
     */
    public Object copy() {
        return viewHolder.createBuilder();
    }
}
