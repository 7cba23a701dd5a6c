/*
 * Base class that only stores the RequestHolder given at construction, for subclasses and callers
 * to reach.
 */
package unnamed;

/**
 * The accessibility node provider before API 26, answering through its holder.
 */
public class ContentInfoBuilderLegacy {
    public final RequestHolder holder;

    public ContentInfoBuilderLegacy(RequestHolder holder) {
        this.holder = holder;
    }
}
