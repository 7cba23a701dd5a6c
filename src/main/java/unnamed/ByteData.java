/*
 * A byte-string field value that keeps its bytes in BytesValue.
 */
package unnamed;

/**
 * A byte string field value.
 */
public class ByteData extends BytesValue {
    public ByteData(byte[] bytes) {
        super(bytes);
    }
}
