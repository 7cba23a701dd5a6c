/*
 * Routes clicks from the live TV screen by the kind fixed at construction, mostly acting on public
 * fields of ChannelLiveActivity. The same object is also the listener of the dialogs it opens, so
 * the sort and log-out dialogs call back into onClick(DialogInterface, int) with the same kind.
 * The sort choice is stored under liveSort in AppPreferences and applied by sorting the activity's
 * stream list in place.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.LoginUsernamePasswordActivity;
import com.valvanor.player.Activities.NewDashboardActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;

import java.util.Collections;

/**
 * Clicks on the live screen's toolbar and player. 0 refresh all content; 1 refresh the TV guide;
 * 2 channel order; 3 settings; 4 log out (after a confirmation, which this object also answers);
 * 7 logo and 22 home go to the dashboard; 8 the VPN dialog's "close app"; 12 the player's back
 * arrow; 13 full screen; 14 tap on the controls' background hides them; 15 next and 16 previous
 * channel; 17 video quality; 21 shows or hides the search boxes.
 */
public final class LiveToolbarClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Stored sort names. A dialog position indexes this array, and that index plus 9 selects the
     * LiveSortComparator.
     */
    private static final String[] SORTS = {"Normal", "A-Z", "Z-A", "Newest"};
    public final ChannelLiveActivity activity;
    /**
     * Chooses the branch in both onClick methods; kinds not listed fall to default and do nothing.
     */
    public final int kind;

    public LiveToolbarClickListener(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // The splash refreshes everything when the last refresh is older than the latest
                // daily refresh time, so the stamp is cleared and the app starts again from there.
                activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit().putLong("playlist_last_refresh_ms", 0L).apply();
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 1:
                // With a guide source set, the refresh is done as LivePlayerClickListener kind 0.
                // Otherwise only a playing channel (streamId not -1) has its guide reloaded, and
                // with neither nothing happens.
                if (activity.epgSourceName != null) {
                    new LivePlayerClickListener(activity, 0).onClick(v);
                } else if (activity.streamId != -1) {
                    activity.loadStreamEpg(activity.streamId, activity.username, activity.password);
                    Toast.makeText(activity, activity.getString(R.string.player_reloading), Toast.LENGTH_SHORT).show();
                }
                return;
            case 2: {
                String current = AppPreferences.getInstance(activity).prefs.getString("liveSort", "Normal");
                // Starts at 3 (Newest) and changes only when one of the first three names matches,
                // so a stored Newest or an unknown value both preselect the last entry; for
                // example, a stored "Z-A" gives 2.
                int selected = 3;
                for (int i = 0; i < 3; i++) {
                    if (SORTS[i].equals(current)) {
                        selected = i;
                    }
                }
                // Labels must stay in the same order as SORTS, because the chosen position is used
                // as an index into it.
                String[] labels = {activity.getString(R.string.sort_normal), activity.getString(R.string.sort_a_z),
                        activity.getString(R.string.sort_z_a), activity.getString(R.string.sort_newest)};
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.sort_title)
                        .setSingleChoiceItems(labels, selected, this)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
            }
            case 3:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            case 4:
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.logout_title)
                        .setMessage(R.string.logout_message)
                        .setPositiveButton(android.R.string.yes, this)
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                return;
            case 7:
            case 22:
                activity.startActivity(new Intent(activity, NewDashboardActivity.class));
                activity.finish();
                return;
            case 8:
                // Closes this activity and those below it in the task that share its affinity.
                activity.finishAffinity();
                return;
            case 12:
                activity.onBackPressed();
                return;
            case 13:
                // Restarts the current channel with the last argument true, but only when a
                // channel is set and streamIndex is within the list.
                if (activity.streamId != -1 && activity.streamIndex >= 0
                        && activity.streamIndex < activity.streams.size()) {
                    activity.startChannel((LiveStreamGetterSetter) activity.streams.get(activity.streamIndex),
                            activity.streamIndex, activity.streamId, true);
                }
                return;
            case 14:
                activity.playerView.hideController();
                return;
            case 15:
                activity.nextChannel();
                return;
            case 16:
                activity.previousChannel();
                return;
            case 17:
                // The player is static and can be null before any channel starts; the quality
                // dialog is skipped then.
                if (ChannelLiveActivity.player != null) {
                    new TrackSelectionDialogBuilder(activity, activity.getString(R.string.player_settings_quality),
                            ChannelLiveActivity.player, C.TRACK_TYPE_VIDEO).build().show();
                }
                return;
            case 21:
                // Hiding also empties both search boxes; showing puts focus on the stream search.
                if (activity.searchLayout1.getVisibility() == View.VISIBLE) {
                    activity.categorySearch.setText("");
                    activity.streamSearch.setText("");
                    activity.searchLayout1.setVisibility(View.GONE);
                    activity.searchLayout2.setVisibility(View.GONE);
                } else {
                    activity.searchLayout1.setVisibility(View.VISIBLE);
                    activity.searchLayout2.setVisibility(View.VISIBLE);
                    activity.streamSearch.requestFocus();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Answers the dialogs opened above. For the sort list, which is the tapped position; for
        // log out it is the button id and is not used.
        switch (kind) {
            case 2: {
                // The choice is stored before the list is sorted in place and the adapter is
                // redrawn.
                AppPreferences.getInstance(activity).prefs.edit().putString("liveSort", SORTS[which]).apply();
                Collections.sort(activity.streams, new LiveSortComparator(9 + which));
                activity.streamAdapter.notifyDataSetChanged();
                dialog.dismiss();
                return;
            }
            case 4: {
                // Only the username and password are removed from AppPrefs before the login screen
                // replaces the task.
                AppPrefs.get(activity).prefs.edit().remove("username").remove("password").apply();
                Intent intent = new Intent(activity, LoginUsernamePasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default:
                return;
        }
    }
}
