/*
 * Holds the inputs for one decode: the source, its bytes and a strict flag, fixed at construction.
 */
package unnamed;

public final class DecodeInput {

    public final InputSource source;
    public final byte[] data;
    public final boolean strict;

    public DecodeInput(InputSource source, byte[] data, boolean strict) {
        this.source = source;
        this.data = data;
        this.strict = strict;
    }

}
