/*
 * Comparator base whose reverse() returns a new ordering that keeps a reference to this one and
 * calls it with the two arguments swapped.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

/**
 * A comparator that can be reversed.
 */
public abstract class Ordering implements Comparator {
    @Override
    public abstract int compare(Object left, Object right);

    public Ordering reverse() {
        final Ordering forward = this;
        return new Ordering() {
            @Override
            public int compare(Object left, Object right) {
                // Swapping left and right flips the sign of every result, so a result of -1 from
                // the forward ordering becomes a result that puts the pair in the opposite order.
                return forward.compare(right, left);
            }
        };
    }
}
