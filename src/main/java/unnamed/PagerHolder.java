/*
 * Holds the pager in an untyped public field that callers set and read directly.
 */
package unnamed;

/**
 * Accessibility actions of a pager; pager is the pager they move.
 */
public class PagerHolder {
    public Object pager;
}
