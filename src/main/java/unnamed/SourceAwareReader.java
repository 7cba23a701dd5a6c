/*
 * A BaseReader over the given input that also keeps a reference to an emoji metadata holder.
 */
package unnamed;

public final class SourceAwareReader extends BaseReader {

    public final EmojiMetadataHolder inner;

    public SourceAwareReader(EmojiMetadataHolder inner, ReaderInput delegate) {
        super(delegate);
        this.inner = inner;
    }

}
