/*
 * Maps binding variable id 0 to "_all" in a one-entry SparseArray filled when the class loads.
 */
package unnamed;

import android.util.SparseArray;

/**
 * The names of the binding variable ids (only "_all").
 */
public final class BrIdLookup {
    public static final SparseArray<String> names = new SparseArray<>(1);

    static {
        names.put(0, "_all");
    }
}
