/*
 * Sorts LiveEpg entries by parsed start time, ascending. Every kind uses this order, and any other
 * element type throws ClassCastException.
 */
package unnamed;

import com.valvanor.player.GetterSetter.LiveEpg;

import java.util.Comparator;

/**
 * Orders EPG entries. Kind 2: LiveEpg by start time, earliest first.
 */
public final class ListComparator implements Comparator<Object> {
    public final int kind;

    public ListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 2:
            default:
                // Long.compare avoids the overflow that subtracting two times could cause.
                return Long.compare(EpgTimeUtil.parseTime(((LiveEpg) first).getStart()), EpgTimeUtil.parseTime(((LiveEpg) second).getStart()));
        }
    }
}
