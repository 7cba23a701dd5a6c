/*
 * Wraps an InsetsHolder so insets travel as one value.
 */
package unnamed;

/**
 * Window insets, held by their implementation.
 */
public class InsetsSnapshot {
    public final InsetsHolder impl;

    public InsetsSnapshot(InsetsHolder impl) {
        this.impl = impl;
    }
}
