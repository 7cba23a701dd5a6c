/*
 * Raw Comparator for movie lists, used for one chosen sort. Both arguments must be
 * MovieStreamsGetterSetter, or the casts throw.
 */
package unnamed;

import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;

import java.util.Comparator;

/**
 * Movie order: kind 16 name A-Z, 17 name Z-A, 18 the server's order (num).
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        MovieStreamsGetterSetter first = (MovieStreamsGetterSetter) a;
        MovieStreamsGetterSetter second = (MovieStreamsGetterSetter) b;
        switch (kind) {
            case 16:
                return name(first).compareToIgnoreCase(name(second));
            case 17:
                return name(second).compareToIgnoreCase(name(first));
            // Any kind other than 16 or 17 orders by getNum() ascending, e.g. 3 before 12.
            default:
                return Integer.compare(first.getNum(), second.getNum());
        }
    }

    /**
     * A null name counts as empty, so nameless movies come first in A-Z and last in Z-A.
     */
    public static String name(MovieStreamsGetterSetter stream) {
        return stream.getName() == null ? "" : stream.getName();
    }
}
