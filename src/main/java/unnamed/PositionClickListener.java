/*
 * Click handler for rows that start playback; kind picks the list and unknown kinds do nothing.
 * Kind 4 plays the episode at the stored position in the episode grid. Kind 3 first asks the
 * shared fetch client for the download list and only then opens the stored item. All fields are
 * fixed at construction.
 */
package unnamed;

import android.view.View;

/**
 * Click on a row that plays something; {@code kind} selects the list:
 * 3 the series screen's episode list - once no app download is running, the episode plays;
 * 4 the episode grid - the episode at {@code position} plays.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final Object adapter;
    public final Object item;

    /**
     * The item stays null here; only kind 3 reads it.
     */
    public PositionClickListener(int position, int kind, Object adapter) {
        this(position, kind, adapter, null);
    }

    public PositionClickListener(int position, int kind, Object adapter, Object item) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                // With no fetch client available, the item opens at once without the download
                // check.
                if (AppState.fetch != null) {
                    // RequestHolder's download-list check opens the item when nothing is running.
                    AppState.fetch.getDownloads(new RequestHolder(26, this));
                } else {
                    ListAdapter.open((ListAdapter) adapter, item);
                }
                return;
            case 4:
                SeriesEpisodeAdapter.openEpisodePlayer((SeriesEpisodeAdapter) adapter, position);
                return;
            default:
                return;
        }
    }
}
