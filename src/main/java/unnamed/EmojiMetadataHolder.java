/*
 * Immutable pair of a typeface and a metadata buffer. The no-argument constructor builds a holder
 * with both fields null.
 */
package unnamed;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/**
 * An emoji font: its typeface and metadata.
 */
public class EmojiMetadataHolder {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public EmojiMetadataHolder() {
        this(null, null);
    }

    public EmojiMetadataHolder(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
