package unnamed;

/**
 * Constants of the wire encoding.
 */
public final class EncodingConstants {
    public static final int value = 0;
}
