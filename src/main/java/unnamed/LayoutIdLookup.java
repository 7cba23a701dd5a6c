/*
 * Holds a shared, initially empty map from tag to layout id.
 */
package unnamed;

import java.util.HashMap;

/**
 * The binding layouts by tag (none).
 */
public final class LayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
}
