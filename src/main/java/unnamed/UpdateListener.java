/*
 * Callback interface with one method, onUpdate, which receives an UpdateListener as its argument.
 */
package unnamed;

public abstract interface UpdateListener {
    public abstract void onUpdate(UpdateListener o);
}
