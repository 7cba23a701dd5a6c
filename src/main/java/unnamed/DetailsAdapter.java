/*
 * Adapter that reuses StreamDetailsAdapter's rows and click wiring, then overwrites each row's day
 * and time texts. A row click goes through the base listener to the callback's playCatchup.
 */
package unnamed;

import android.app.Activity;

import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;
import com.valvanor.player.R;

import java.util.List;

/**
 * Archived programmes of a catch-up channel, in the EPG screen's rows: start ("yyyy-MM-dd:HH-mm",
 * the timeshift form) shown as date and time, the length in minutes; a click plays it.
 */
public final class DetailsAdapter extends StreamDetailsAdapter {

    public DetailsAdapter(Activity activity, List<StreamDetailsGetterSetter> items, final PlayCallback callback) {
        super(activity, items, new StreamDetailClickListener() {
            @Override
            public void onDetailClicked(StreamDetailsGetterSetter detail) {
                callback.playCatchup(detail);
            }
        });
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StreamDetailsGetterSetter programme = items.get(position);
        String start = programme.getStart();
        // The first ten characters are kept as the date, the character at index 10 becomes a
        // space, and dashes in the rest become colons, so HH-mm reads HH:mm. A start of eleven
        // characters or fewer is shown as it is.
        holder.day.setText(start.length() > 11 ? start.substring(0, 10) + " " + start.substring(11).replace('-', ':') : start);
        // The time view shows the duration through the catchup_minutes format string, not a clock
        // time.
        holder.time.setText(context.getString(R.string.catchup_minutes, programme.getDuration()));
    }
}
