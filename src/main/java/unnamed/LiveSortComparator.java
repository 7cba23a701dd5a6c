/*
 * Sorts channels for the live list, with kind choosing the order. The order values are 9, 10, 11
 * and 12, and any other kind treats all channels as equal.
 */
package unnamed;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

import java.util.Comparator;

/**
 * Channel orders of the live list ("liveSort"): 9 "Normal" keeps the provider's order, 10 "A-Z"
 * and 11 "Z-A" sort by name, 12 puts the most recently added first.
 */
public final class LiveSortComparator implements Comparator<LiveStreamGetterSetter> {
    public final int kind;

    public LiveSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(LiveStreamGetterSetter a, LiveStreamGetterSetter b) {
        switch (kind) {
            case 9:
                return Integer.compare(a.getApiOrder(), b.getApiOrder());
            case 10:
                // String.valueOf turns a null name into "null", so channels without a name sort as
                // that word instead of throwing.
                return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
            case 11:
                return String.valueOf(b.getName()).compareToIgnoreCase(String.valueOf(a.getName()));
            case 12:
                // Arguments are swapped for newest first. An "added" value that can't be read
                // counts as 0, which puts those channels last.
                return Long.compare(parse(b.getAdded()), parse(a.getAdded()));
            default:
                // With every pair equal, a stable sort keeps the existing order.
                return 0;
        }
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
