/*
 * Encodes bytes as lower-case hex, two characters per byte, high nibble first.
 */
package unnamed;

/**
 * Lower-case hex of bytes.
 */
public final class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes a negative byte read as unsigned, so -1 becomes 255 and encodes as
            // "ff".
            int v = bytes[i] & 0xFF;
            chars[i * 2] = DIGITS[v >>> 4];
            chars[i * 2 + 1] = DIGITS[v & 0x0F];
        }
        return new String(chars);
    }
}
