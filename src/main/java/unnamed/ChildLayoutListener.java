/*
 * Callback for when the child at a position has been laid out.
 */
package unnamed;

/**
 * Told when the child at a position has been laid out.
 */
public interface ChildLayoutListener {
    void onChildLaidOut(int position);
}
