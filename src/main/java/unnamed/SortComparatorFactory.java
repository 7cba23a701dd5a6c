/*
 * Compares episodes, seasons or series depending on kind. The caller must pass objects of the type
 * that kind expects, or the casts throw ClassCastException. Name orders ignore case and treat a
 * null name as empty; number orders are ascending.
 */
package unnamed;

import com.valvanor.player.GetterSetter.EpisodeGetterSetter;
import com.valvanor.player.GetterSetter.SeasonGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;

import java.util.Comparator;

/**
 * The sort orders of the series screens; {@code kind} selects it:
 * 0/1 episodes by title A-Z / Z-A; 10/11 seasons by name A-Z / Z-A;
 * 16 series by name A-Z, 17 by the provider's number ("Normal"), 18 by name Z-A,
 * 19 in the order the server listed them ("Server").
 */
public final class SortComparatorFactory implements Comparator<Object> {
    public final int kind;

    public SortComparatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        // Reverse orders swap the arguments rather than negating the result.
        switch (kind) {
            case 0:
                return title(first).compareToIgnoreCase(title(second));
            case 1:
                return title(second).compareToIgnoreCase(title(first));
            case 10:
                // Names compare character by character: "Season 10" sorts before "season 2"
                // because '1' is less than '2'.
                return name(((SeasonGetterSetter) first).getName()).compareToIgnoreCase(name(((SeasonGetterSetter) second).getName()));
            case 11:
                return name(((SeasonGetterSetter) second).getName()).compareToIgnoreCase(name(((SeasonGetterSetter) first).getName()));
            case 16:
                return name(((SeriesStreamsGetterSetter) first).getName()).compareToIgnoreCase(name(((SeriesStreamsGetterSetter) second).getName()));
            case 17:
                // Integer.compare avoids the overflow that subtracting two large numbers could
                // cause.
                return Integer.compare(((SeriesStreamsGetterSetter) first).getNum(), ((SeriesStreamsGetterSetter) second).getNum());
            case 18:
                return name(((SeriesStreamsGetterSetter) second).getName()).compareToIgnoreCase(name(((SeriesStreamsGetterSetter) first).getName()));
            case 19:
                return Integer.compare(((SeriesStreamsGetterSetter) first).getApiOrder(), ((SeriesStreamsGetterSetter) second).getApiOrder());
            // An unknown kind returns 0 for every pair, so a stable sort leaves the list as given.
            default:
                return 0;
        }
    }

    static String title(Object episode) {
        return name(((EpisodeGetterSetter) episode).getTitle());
    }

    /**
     * Shared null guard. Null becomes "", which sorts before any other name in A-Z.
     */
    static String name(String value) {
        return value == null ? "" : value;
    }
}
