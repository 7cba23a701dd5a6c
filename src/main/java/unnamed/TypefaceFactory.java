/*
 * Builds a Typeface from the first fetched font result stored as a local file.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * Builds a typeface from fetched font files.
 */
public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFontResults(Context context, FontResult[] results, int style) {
        // Results with a missing or non-file URI are skipped, and style is not applied. Null means
        // no result was a file.
        for (FontResult result : results) {
            if (result.uri != null && "file".equals(result.uri.getScheme())) {
                return Typeface.createFromFile(new File(result.uri.getPath()));
            }
        }
        return null;
    }
}
