package unnamed;

/**
 * The input a reader reads from.
 */
public class ReaderInput {
}
