package unnamed;

/**
 * The behaviour of a text field's end icon.
 */
public class EndIconHandler {
}
