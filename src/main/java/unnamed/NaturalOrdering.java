/*
 * Singleton ordering by compareTo. Both values must be mutually comparable, or the cast or
 * compareTo throws; reverse() returns the shared reverse instance.
 */
package unnamed;

/**
 * The natural order of comparable values.
 */
public final class NaturalOrdering extends Ordering {
    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override
    public int compare(Object left, Object right) {
        return ((Comparable) left).compareTo(right);
    }

    @Override
    public Ordering reverse() {
        return NaturalReverseOrdering.INSTANCE;
    }
}
