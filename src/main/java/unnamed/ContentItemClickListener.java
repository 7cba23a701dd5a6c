/*
 * One listener shared by four rows of a content choice dialog. It finds the tapped row among them
 * and flips the matching check box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.valvanor.player.R;

/**
 * Content selection dialog: a tap on an item toggles its check box and its selected look.
 */
public final class ContentItemClickListener implements View.OnClickListener {

    public final CheckBox[] boxes;
    public final LinearLayout[] items;

    public ContentItemClickListener(CheckBox cbLive, LinearLayout itemLive, CheckBox cbMovies, LinearLayout itemMovies,
                                    CheckBox cbSeries, LinearLayout itemSeries, CheckBox cbEpg, LinearLayout itemEpg) {
        // Boxes and rows are paired by index, so the constructor's argument order keeps each row
        // with its box: live, movies, series, then EPG.
        this.boxes = new CheckBox[]{cbLive, cbMovies, cbSeries, cbEpg};
        this.items = new LinearLayout[]{itemLive, itemMovies, itemSeries, itemEpg};
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < items.length; i++) {
            // Matched by identity, so a view that is none of the four rows is ignored. The check
            // box state, not the background, decides the new value.
            if (items[i] == view) {
                boolean checked = !boxes[i].isChecked();
                boxes[i].setChecked(checked);
                items[i].setBackgroundResource(checked ? R.drawable.bg_content_item_selected : R.drawable.bg_content_item_unselected);
                return;
            }
        }
    }
}
