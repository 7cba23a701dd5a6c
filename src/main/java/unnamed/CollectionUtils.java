/*
 * One static helper that picks a starting list capacity from an iterable without iterating it.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The size of a collection, or 10 for other iterables: a capacity for a list built from it. */
    public static int sizeOrDefault(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
