/*
 * Static helper with no state; decode passes null through as null.
 */
package unnamed;

/**
 * Decoder of the hidden label constants. It decodes nothing: the text is returned unchanged.
 */
public final class TextDecoder {

    public static String decode(String text) {
        return text;
    }
}
