package unnamed;

/**
 * The menu of a panel.
 */
public class PanelMenu {
}
