package unnamed;

/**
 * Maps the content kinds 1 (live), 2 (movies), 3 (series) and 4 (catch-up) to the ordinals 0-3.
 */
public final class EnumSupport {

    /**
     * Subtracts one, so kind 3 gives ordinal 2; values outside 1 to 4 are not checked.
     */
    public static int ordinal(int kind) {
        return kind - 1;
    }
}
