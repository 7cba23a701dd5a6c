package unnamed;

/**
 * Fixed values of the app.
 */
public final class AppConstants {
    /** The application id. */
    public static String value = "com.valvanor.player";
}
