/*
 * Subclass that adds no behaviour and only passes the holder up to ContentInfoBuilderLegacy.
 */
package unnamed;

/**
 * The accessibility node provider of API 26 and later, answering through its holder.
 */
public class ContentInfoBuilderApi26 extends ContentInfoBuilderLegacy {
    public ContentInfoBuilderApi26(RequestHolder holder) {
        super(holder);
    }
}
