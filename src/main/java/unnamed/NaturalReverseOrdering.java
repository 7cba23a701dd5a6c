/*
 * A singleton comparator that sorts Comparable values in descending natural order by swapping the
 * compareTo operands. reverse() gives the ascending natural ordering, and deserialization resolves
 * back to the shared instance.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalReverseOrdering extends Ordering implements Serializable {
	private static final long serialVersionUID = 0;
	public static final NaturalReverseOrdering INSTANCE = new NaturalReverseOrdering();

	@Override public int compare(Object left, Object right) {
		Comparable leftValue = (Comparable) left;
		Comparable rightValue = (Comparable) right;
		// throws on a null left value
		leftValue.getClass();
		// Identical references give 0 without calling compareTo. For example, compare(1, 2)
		// evaluates 2.compareTo(1), which is positive, so 2 sorts before 1.
		return leftValue==rightValue ? 0 : rightValue.compareTo(leftValue);
	}

	@Override public Ordering reverse() {
		return NaturalOrdering.INSTANCE;
	}
	private Object readResolve() {
		return INSTANCE;
	}

	@Override
	public String toString() {
		return "Ordering.natural().reverse()";
	}
}
