package unnamed;

/**
 * Orders focusable items for focus search.
 */
public class FocusController {
}
