/*
 * Pairs a font provider's status code with the uri of the font file.
 */
package unnamed;

import android.net.Uri;

/**
 * A font provider's answer: its status (0 is OK) and the font file's uri.
 */
public class FontResult {
    public final int statusCode;
    public final Uri uri;

    public FontResult(int statusCode, Uri uri) {
        this.statusCode = statusCode;
        this.uri = uri;
    }
}
