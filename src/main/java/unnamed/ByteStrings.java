package unnamed;

import java.nio.charset.Charset;

/**
 * The charset of byte strings.
 */
public final class ByteStrings {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
