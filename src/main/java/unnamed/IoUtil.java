package unnamed;

import java.nio.charset.Charset;

/**
 * I/O constants.
 */
public final class IoUtil {
    public static final Charset defaultCharset = Charset.forName("US-ASCII");
}
