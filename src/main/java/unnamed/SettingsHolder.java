package unnamed;

/**
 * Holds the settings activity for a row of the player choice list (ActionClickListener kind 8).
 */
public final class SettingsHolder {
    public final Object activity;

    public SettingsHolder(Object activity) {
        this.activity = activity;
    }
}
