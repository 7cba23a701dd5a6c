/*
 * Rejects a null argument by throwing NullPointerException carrying its name, otherwise passes the
 * value through.
 */
package unnamed;

/**
 * Argument checks.
 */
public final class ArgumentChecks {
    public static Object checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
