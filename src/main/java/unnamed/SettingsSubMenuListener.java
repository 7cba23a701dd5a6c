package unnamed;

/**
 * Told which row of a player settings sub-menu was chosen.
 */
public interface SettingsSubMenuListener {
    void onSelected(int index);
}
