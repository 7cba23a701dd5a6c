package unnamed;

/**
 * Theme attributes of the action bar.
 */
public final class ThemeAttrs {
    public static final int actionBarTabStyle = androidx.appcompat.R.attr.actionBarTabStyle;
}
