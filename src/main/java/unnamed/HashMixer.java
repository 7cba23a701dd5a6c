/*
 * Gives the same result as HashingUtil.hash, to which it delegates.
 */
package unnamed;

/**
 * Spreads an int's bits for hash tables.
 */
public final class HashMixer {
    public static int mix(int h) {
        return HashingUtil.hash(h);
    }
}
