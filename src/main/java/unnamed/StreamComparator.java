/*
 * Orders channels by the kind given at construction: by name ignoring case and surrounding spaces,
 * ascending or descending, or by the numeric server order.
 */
package unnamed;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

import java.util.Comparator;

/**
 * Channel order of the EPG screen. Kind 8: name A to Z; 9: name Z to A; 10: the order the
 * server listed them in (apiOrder).
 */
public final class StreamComparator implements Comparator<LiveStreamGetterSetter> {
    public final int kind;

    public StreamComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(LiveStreamGetterSetter first, LiveStreamGetterSetter second) {
        switch (kind) {
            case 8:
                return name(first).compareToIgnoreCase(name(second));
            case 9:
                return name(second).compareToIgnoreCase(name(first));
            // Any kind other than 8 or 9 uses apiOrder, and Integer.compare avoids the overflow
            // that subtracting the two values could cause.
            default:
                return Integer.compare(first.getApiOrder(), second.getApiOrder());
        }
    }

    private static String name(LiveStreamGetterSetter stream) {
        // A null name sorts as the empty string, so nameless channels come first in A to Z order.
        return stream.getName() != null ? stream.getName().trim() : "";
    }
}
