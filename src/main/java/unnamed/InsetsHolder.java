/*
 * Keeps four inset values. Consuming the system window insets returns a new snapshot around an
 * all-zero holder and leaves this holder unchanged.
 */
package unnamed;

/**
 * The system window insets (left, top, right, bottom) of a window.
 */
public class InsetsHolder {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsHolder(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The same insets with the system window insets used up. */
    public InsetsSnapshot consumeSystemWindowInsets() {
        return new InsetsSnapshot(new InsetsHolder(0, 0, 0, 0));
    }
}
