package unnamed;

/**
 * Told which row of a player settings sub-menu was chosen.
 */
public interface kd {
    void onSelected(int index);
}
