/*
 * Sorts episodes by ascending episode number whatever kind holds. Equal numbers compare as 0, so a
 * stable sort keeps their order.
 */
package unnamed;

import com.valvanor.player.GetterSetter.EpisodeGetterSetter;

import java.util.Comparator;

/**
 * Episode order "Normal" (kind 29): by episode number.
 */
public final class IndexComparator implements Comparator<EpisodeGetterSetter> {
    public final int kind;

    public IndexComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(EpisodeGetterSetter first, EpisodeGetterSetter second) {
        return Integer.compare(first.getEpisodeNum(), second.getEpisodeNum());
    }
}
