/*
 * Styles apply themselves to a builder; getClassName() returns null unless a subclass overrides
 * it.
 */
package unnamed;

/**
 * A notification style applied to a builder.
 */
public abstract class NotificationStyle {
    public abstract void apply(NotificationBuilderCompat builder);

    public String getClassName() {
        return null;
    }
}
