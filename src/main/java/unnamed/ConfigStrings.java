/*
 * Groups four string constants in one holder. Being compile-time constants, their values are
 * copied into every class that reads them.
 */
package unnamed;

/**
 * The provider's hidden configuration constants. Their values are not part of this source tree,
 * so they are empty: the config key decodes to nothing and the config paths fall back.
 */
public final class ConfigStrings {

    public static final String keyBase64 = "";

    public static final String verifyHash = "";

    public static final String packageId = "";

    public static final String value = "";
}
