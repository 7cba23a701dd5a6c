package unnamed;

/**
 * The reader that owns a line buffer.
 */
public class OutputStreamOwner {
}
