package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * Menu and logo clicks of the EPG screen. Kind 0: logo, back to the screen that opened it;
 * 5: show or hide the search boxes; 6: live TV; 7: reload all content; 8: refresh the TV guide
 * (the external EPG sources, or the provider's guide with a full reload when there are none);
 * 9: choose the channel order; 10: settings; 11: log out.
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
        final EpgCategoryActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 5:
                boolean show = activity.streamSearchLayout.getVisibility() != View.VISIBLE;
                activity.streamSearchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                activity.categorySearchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    activity.stream_query.requestFocus();
                } else {
                    activity.stream_query.setText("");
                    activity.category_query.setText("");
                }
                return;
            case 6:
                activity.startActivity(new Intent(activity, ChannelLiveActivity.class));
                activity.finish();
                return;
            case 7:
                activity.dialog_ref = new AlertDialog.Builder(activity)
                        .setMessage(R.string.epg_refresh_all_confirm)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reloadAll(activity);
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create();
                activity.dialog_ref.show();
                return;
            case 8:
                final EpgSourceManager manager = EpgSourceManager.getInstance(activity);
                final ArrayList<EpgSource> sources = manager.getSources();
                if (sources.isEmpty()) {
                    reloadAll(activity);
                    return;
                }
                activity.refreshingData = true;
                final ProgressDialog progress = ProgressDialog.show(activity, null, activity.getString(R.string.epg_refreshing_sources), true, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (EpgSource source : sources) {
                            manager.refreshSource(source.getName());
                        }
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
                final String[] values = {"A-Z", "Z-A", "From API"};
                String[] labels = {activity.getString(R.string.epg_sort_az), activity.getString(R.string.epg_sort_za), activity.getString(R.string.epg_sort_api)};
                String current = AppPreferences.getInstance(activity).prefs.getString("epgSort", "");
                int checked = 2;
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(current)) {
                        checked = i;
                    }
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.epg_sort_title)
                        .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppPreferences.getInstance(activity).prefs.edit().putString("epgSort", values[which]).apply();
                                dialog.dismiss();
                                activity.refreshStreamList();
                            }
                        })
                        .show();
                return;
            case 10:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            case 11:
            default:
                activity.dialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.epg_logout_confirm)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppPrefs.get(activity).prefs.edit().remove("username").remove("password").apply();
                                Intent intent = new Intent(activity, SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create();
                activity.dialog.show();
                return;
        }
    }

    /** Marks the content cache as stale and restarts from the splash screen, which loads it again. */
    private static void reloadAll(EpgCategoryActivity activity) {
        activity.refreshingData = true;
        activity.getSharedPreferences("LPTV_PREF", 0).edit().putLong("playlist_last_refresh_ms", 0L).apply();
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
