/*
 * One click listener class serves several controls of the EPG activity, with the kind given at
 * construction selecting the branch in onClick. Most branches hand off to MenuClickListener
 * helpers; the others toggle the search boxes, switch to live TV or refresh guide data. Both
 * refresh paths set the activity's refreshingData flag before work starts, and the source refresh
 * clears it on the UI thread when done. Kinds 1 to 4, like any kind not listed, fall into the
 * logout branch.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Menu and logo clicks of the EPG screen. Kind 0: logo, home; 5: show or hide the search boxes;
 * 6: live TV; 7: reload all content; 8: refresh the TV guide (the external EPG sources, or the
 * provider's guide with a full reload when there are none); 9: choose the channel order;
 * 10: settings; 11: log out. The shared steps are MenuClickListener's.
 */
public final class EpgActivityClickListener implements View.OnClickListener {
    public final EpgCategoryActivity activity;
    public final int kind;

    public EpgActivityClickListener(EpgCategoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A final local that the anonymous dialog, thread and Runnable classes below capture.
        final EpgCategoryActivity activity = this.activity;
        switch (kind) {
            case 0:
                MenuClickListener.openHome(activity);
                return;
            case 5:
                // The stream search box's visibility decides both boxes, so they always end up
                // toggled together.
                boolean show = activity.streamSearchLayout.getVisibility() != View.VISIBLE;
                activity.streamSearchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                activity.categorySearchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    activity.stream_query.requestFocus();
                } else {
                    // Hidden boxes keep no text, so the next show starts with empty queries.
                    activity.stream_query.setText("");
                    activity.category_query.setText("");
                }
                return;
            case 6:
                activity.startActivity(new Intent(activity, ChannelLiveActivity.class));
                // Finishing the EPG screen means going back from live TV does not return here.
                activity.finish();
                return;
            case 7:
                // The dialog is kept in dialog_ref. The full reload runs only after Yes, with
                // refreshingData set first.
                activity.dialog_ref = new AlertDialog.Builder(activity)
                        .setMessage(R.string.epg_refresh_all_confirm)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.refreshingData = true;
                                MenuClickListener.refreshAll(activity);
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create();
                activity.dialog_ref.show();
                return;
            case 8:
                final EpgSourceManager manager = EpgSourceManager.getInstance(activity);
                final ArrayList<EpgSource> sources = manager.getSources();
                // With no external sources, the guide refresh falls back to the same full reload
                // as kind 7, without a confirm dialog.
                if (sources.isEmpty()) {
                    activity.refreshingData = true;
                    MenuClickListener.refreshAll(activity);
                    return;
                }
                activity.refreshingData = true;
                // Indeterminate and not cancelable, so the user waits until the worker thread's UI
                // runnable dismisses it.
                final ProgressDialog progress = ProgressDialog.show(activity, null, activity.getString(R.string.epg_refreshing_sources), true, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // One timestamp, formatted in the default locale, is stamped on every
                        // source of this run.
                        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
                        for (EpgSource source : sources) {
                            // Sources refresh one after another on the background thread;
                            // saveSources then stores the list with the new timestamps.
                            manager.refreshSource(source.getName());
                            source.setLastUpdated(now);
                        }
                        manager.saveSources(sources);
                        // Views may only be touched on the main thread. There the flag is cleared,
                        // the dialog closed, and the guide of the current channel reloaded when a
                        // source id is set.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.refreshingData = false;
                                progress.dismiss();
                                if (activity.currentEpgSourceId != null) {
                                    activity.loadEpgForChannel(activity.currentEpgSourceId, activity.currentTvgId);
                                }
                            }
                        });
                    }
                }).start();
                return;
            case 9:
                // Passes the key epgSort and three order labels to the shared sort dialog; the
                // Runnable it receives refreshes the stream list.
                MenuClickListener.showSortDialog(activity, "epgSort", new String[]{"A-Z", "Z-A", "From API"}, new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshStreamList();
                    }
                });
                return;
            case 10:
                MenuClickListener.openSettings(activity);
                return;
            case 11:
            default:
                // Logout goes through a confirm dialog kept in activity.dialog; only Yes calls
                // MenuClickListener.logout.
                activity.dialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.epg_logout_confirm)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MenuClickListener.logout(activity);
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create();
                activity.dialog.show();
                return;
        }
    }
}
