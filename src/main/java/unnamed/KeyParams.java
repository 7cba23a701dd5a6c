/*
 * Shares one default instance, created when the class loads, with all callers.
 */
package unnamed;

/**
 * The parameters of a key format.
 */
public class KeyParams {
    private static final KeyParams DEFAULT_INSTANCE = new KeyParams();

    public static KeyParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
