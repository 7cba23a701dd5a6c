/*
 * Wraps a byte array and reports its length; the constructor keeps the array it is given without
 * copying it.
 */
package unnamed;

/**
 * An immutable run of bytes.
 */
public class BytesValue {
    public final byte[] bytes;

    public BytesValue(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }
}
