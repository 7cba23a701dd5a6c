/*
 * Handles the episode grid's long-press menu and builds the report-a-problem form that several
 * screens share. onClick gets the host adapter and the position from the StreamMenuListener. It
 * then finds the episode in the static SeriesEpisodeAdapter.episodes list, closes the menu and
 * acts by kind. showReportDialog builds the form and a separate reason list and stores both in the
 * calling activity's fields. It also wires the list's rows to the activity's FeedbackPresenter
 * callback, so the activity must implement that interface.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.EpisodeActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter;
import com.valvanor.player.GetterSetter.FeedbackReason;
import com.valvanor.player.R;

/**
 * Entries of the episode grid's long-press menu: kind 0 reports a problem with the episode, kind 1
 * removes it from the recently watched list, kind 2 plays it.
 */
public final class RecordMenuListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final int kind;

    public RecordMenuListener(StreamMenuListener listener, Dialog dialog, int kind) {
        this.listener = listener;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SeriesEpisodeAdapter adapter = (SeriesEpisodeAdapter) listener.host;
        // The episode is fetched before anything changes, because kind 1 removes it from the list
        // this index points into.
        EpisodeGetterSetter episode = SeriesEpisodeAdapter.episodes.get(listener.position);
        dialog.dismiss();
        switch (kind) {
            case 0:
                // The adapter's context must be an Activity, since the form and the reason
                // callback belong to it.
                showReportDialog((Activity) adapter.context, episode.getTitle());
                return;
            case 1:
                String username = AppPrefs.get(adapter.context).prefs.getString("username", "");
                new Analytics(adapter.context).removeRecentlyWatched(episode.getEpisodeID(), username);
                // Removal is by object. The adapter's own items list is trimmed only when it is a
                // separate list, so each list loses the episode exactly once.
                SeriesEpisodeAdapter.episodes.remove(episode);
                if (adapter.items != SeriesEpisodeAdapter.episodes) {
                    adapter.items.remove(episode);
                }
                adapter.notifyDataSetChanged();
                return;
            default:
                SeriesEpisodeAdapter.openEpisodePlayer(adapter, listener.position);
                return;
        }
    }

    /**
     * The "report a problem" form for a stream: a reason picked from a list (and a text for
     * "other"). The form and the list are kept in the screen's dialog fields, where the screen's
     * reason callback finds them.
     */
    public static void showReportDialog(final Activity activity, String title) {
        final Dialog form = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        form.setContentView(R.layout.dialog_report_problem);
        // The form takes 60% of the screen width (a 1920 px screen gives 1152 px) and as much
        // height as its content needs.
        form.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) form.findViewById(R.id.dialog_title)).setText(title);
        form.findViewById(R.id.edtQuery).setVisibility(View.GONE);
        form.findViewById(R.id.txtQuery).setVisibility(View.GONE);
        final Dialog list = buildReasonList(activity);
        // Season and episode screens keep the form in reasonDialog and the list in feedbackDialog,
        // and their selectedReason is cleared. Movie and live screens use the opposite pair of
        // fields, and any other activity keeps neither.
        if (activity instanceof SeasonActivity) {
            ((SeasonActivity) activity).reasonDialog = form;
            ((SeasonActivity) activity).feedbackDialog = list;
            ((SeasonActivity) activity).selectedReason = "";
        } else if (activity instanceof EpisodeActivity) {
            ((EpisodeActivity) activity).reasonDialog = form;
            ((EpisodeActivity) activity).feedbackDialog = list;
            ((EpisodeActivity) activity).selectedReason = "";
        } else if (activity instanceof MovieStreamActivity) {
            ((MovieStreamActivity) activity).feedbackDialog = form;
            ((MovieStreamActivity) activity).reasonDialog = list;
        } else if (activity instanceof ChannelLiveActivity) {
            ((ChannelLiveActivity) activity).feedbackDialog = form;
            ((ChannelLiveActivity) activity).reasonDialog = list;
        }
        form.findViewById(R.id.txtReason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.show();
            }
        });
        form.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                form.dismiss();
            }
        });
        form.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = ((TextView) form.findViewById(R.id.txtReason)).getText().toString();
                // If the reason field still shows its prompt text, no reason was picked, so a
                // toast appears and the form stays open.
                if (reason.equals(activity.getString(R.string.report_select_reason))) {
                    Toast.makeText(activity, activity.getString(R.string.report_select_reason), Toast.LENGTH_SHORT).show();
                    return;
                }
                form.dismiss();
                Toast.makeText(activity, activity.getString(R.string.report_thanks), Toast.LENGTH_SHORT).show();
            }
        });
        form.show();
    }

    /**
     * The reason list is a plain vertical layout with one clickable row per title. Each title is
     * paired with the value at the same index, so values needs at least as many entries as titles
     * or the loop throws.
     */
    private static Dialog buildReasonList(final Activity activity) {
        final Dialog list = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp of padding in pixels: at density 2.0 it is 32 px, and rows get half, 16
        // px, above and below.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        String[] titles = activity.getResources().getStringArray(R.array.report_reason_titles);
        String[] values = activity.getResources().getStringArray(R.array.report_reason_values);
        for (int i = 0; i < titles.length; i++) {
            final FeedbackReason reason = new FeedbackReason(titles[i], values[i]);
            TextView row = new TextView(activity);
            row.setText(reason.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setFocusable(true);
            row.setClickable(true);
            // The handler casts the activity to FeedbackPresenter, so an activity without that
            // interface fails with ClassCastException only when a row is tapped.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FeedbackPresenter) activity).onFeedbackReasonSelected(reason);
                }
            });
            layout.addView(row);
        }
        list.setContentView(layout);
        return list;
    }
}
