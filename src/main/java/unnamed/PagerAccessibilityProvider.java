/*
 * Holds the host object in an untyped public field that callers set and read directly.
 */
package unnamed;

/**
 * Accessibility actions of a pager; host is the pager they move.
 */
public class PagerAccessibilityProvider {
    public Object host;
}
