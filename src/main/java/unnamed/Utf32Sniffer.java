/*
 * Recognizes UTF-32 text in one byte order by reading the sample as 4-byte units and counting how
 * many are legal Unicode scalar values. readInt assembles each unit in the chosen order, and
 * getName reports the matching charset name. match turns the valid and invalid counts, plus
 * whether the first unit is a byte order mark, into a confidence or null.
 */
package unnamed;

public final class Utf32Sniffer extends EncodingRecognizer {

    /**
     * Selects big-endian (0) or little-endian UTF-32 byte order.
     */
    public final int byteOrder;

    public Utf32Sniffer(int byteOrder) {
        super();
        this.byteOrder = byteOrder;
    }

    @Override
    public final String getName() {
        switch (byteOrder) {
            case 0:
                return "UTF-32BE";
            default:
                return "UTF-32LE";
        }
    }

    /**
     * Combines the four bytes at offset, masking each to 0–255, in the chosen order; for example,
     * bytes 00 00 FE FF give 65279 when read big-endian. The caller must keep offset + 3 inside
     * the array.
     */
    public final int readInt(int offset, byte[] data) {
        switch (byteOrder) {
            case 0:
                return ((data[offset] & 0xff) << 24)
                        | ((data[offset + 1] & 0xff) << 16)
                        | ((data[offset + 2] & 0xff) << 8)
                        | (data[offset + 3] & 0xff);
            default:
                return ((data[offset + 3] & 0xff) << 24)
                        | ((data[offset + 2] & 0xff) << 16)
                        | ((data[offset + 1] & 0xff) << 8)
                        | (data[offset] & 0xff);
        }
    }

    @Override
    public final EncodingMatch match(DetectionInput cdM) {
        byte[] bytes = cdM.bytes;
        int maxIndex = cdM.length;
        boolean hasLegalValue = false;
        // Trailing bytes that do not fill a whole unit are ignored, and a sample shorter than four
        // bytes yields null.
        maxIndex = (maxIndex / 4) * 4;
        if (maxIndex == 0) {
            return null;
        } else {
            int confidence = 0;

            int numValid = 0;
            int numInvalid = 0;
            int signature = readInt(0, bytes);

            // A leading byte order mark
            hasLegalValue = signature == 65279;

            for (int i = 0; i < maxIndex; i += 4) {
                int scalarValue = readInt(i, bytes);
                // A unit is valid when it is non-negative, below 1114111 and outside the surrogate
                // range 55296–57343.
                if (scalarValue >= 0 && scalarValue < 1114111 && (scalarValue < 55296 || scalarValue > 57343)) {
                    ++numValid;
                } else {
                    ++numInvalid;
                }
            }

            // With a BOM, 50 valid and 4 invalid gives 80, since 50 > 40. Without one, 3 valid
            // gives 80, 4 valid gives 100, and 30 valid with 2 invalid gives 25.
            if (hasLegalValue && numInvalid == 0) {
                confidence = 100;
            } else if (hasLegalValue && numValid > 10 * numInvalid) {
                confidence = 80;
            } else if (numValid > 3 && numInvalid == 0) {
                confidence = 100;
            } else if (numValid > 0 && numInvalid == 0) {
                confidence = 80;
            } else if (numValid > 10 * numInvalid) {
                confidence = 25;
            }

            return confidence != 0 ? new EncodingMatch(cdM, this, confidence) : null;
        }
    }
}
