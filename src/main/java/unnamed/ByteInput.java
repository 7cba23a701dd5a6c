/*
 * Holds the bytes a message will be parsed from, fixed when created.
 */
package unnamed;

/**
 * Bytes to parse a message from.
 */
public class ByteInput {
    public final byte[] bytes;

    public ByteInput(byte[] bytes) {
        this.bytes = bytes;
    }
}
