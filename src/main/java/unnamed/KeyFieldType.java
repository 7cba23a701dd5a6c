/*
 * Holds an integer ordinal, fixed at construction and read through ordinal().
 */
package unnamed;

/**
 * The wire type of a map entry's key field.
 */
public class KeyFieldType {
    private final int ordinal;

    public KeyFieldType(int ordinal) {
        this.ordinal = ordinal;
    }

    public final int ordinal() {
        return ordinal;
    }
}
