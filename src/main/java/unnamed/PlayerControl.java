/*
 * Single-method interface for setting the integer mode of a control.
 */
package unnamed;

/**
 * A control whose mode is set after a wrapped click (ActionClickListener kind 14).
 */
public interface PlayerControl {
    void setMode(int mode);
}
