/*
 * Holds the input a reader reads from, fixed at construction.
 */
package unnamed;

/**
 * A reader over an input.
 */
public class BaseReader {
    public final ReaderInput input;

    public BaseReader(ReaderInput input) {
        this.input = input;
    }
}
