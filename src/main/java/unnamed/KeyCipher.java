/*
 * fromBytes stores a clone, so later edits to the caller's array do not reach it.
 */
package unnamed;

/**
 * Secret key bytes, kept as a copy.
 */
public final class KeyCipher {
    public final byte[] bytes;

    private KeyCipher(byte[] bytes) {
        this.bytes = bytes;
    }

    public static KeyCipher fromBytes(byte[] bytes) {
        return new KeyCipher(bytes.clone());
    }
}
