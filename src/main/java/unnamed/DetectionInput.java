/*
 * Holds a byte buffer and how many of its bytes count for encoding detection.
 */
package unnamed;

/**
 * The bytes an encoding is detected in.
 */
public class DetectionInput {
    public byte[] bytes;
    public int length;

    public DetectionInput(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }
}
