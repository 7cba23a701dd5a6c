/*
 * Collects bytes and, in toString, decodes them as US-ASCII after dropping a single trailing
 * carriage return.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class TrimmingByteStream extends ByteArrayOutputStream {
    public final OutputStreamOwner owner;

    public TrimmingByteStream(OutputStreamOwner owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    public String toString() {
        int length = this.count;
        // Only one '\r' is removed, so "ab\r\r" gives "ab\r", and an empty buffer gives an empty
        // string.
        if (length > 0 && this.buf[length - 1] == '\r') {
            length--;
        }
        try {
            this.owner.getClass();
            return new String(this.buf, 0, length, StandardCharsets.US_ASCII.name());
        } catch (UnsupportedEncodingException e) {
            // StandardCharsets guarantees US-ASCII, so this branch marks a case that cannot occur.
            throw new AssertionError(e);
        }
    }
}
