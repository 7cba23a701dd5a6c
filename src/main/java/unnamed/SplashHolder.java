/*
 * Immutable box carrying the splash activity as an untyped Object; users must cast it.
 */
package unnamed;

/**
 * Holds the splash activity a start-up step reports to.
 */
public class SplashHolder {
    public final Object activity;

    public SplashHolder(Object activity) {
        this.activity = activity;
    }
}
