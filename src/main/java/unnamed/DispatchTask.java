/*
 * Runnable that carries a target screen, a value and an extra onto the UI thread and acts on them
 * according to kind. Each case casts target, value and extra to the types its screen expects, so
 * the poster must pair kind and arguments to match. An unknown kind does nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands a result to a screen on the UI thread; kind picks the screen and the step.
 * 1: programmes of an assigned EPG source → live screen. 6: the same for the EPG screen.
 * 7: an EPG source was refreshed → close the progress dialog, load the programmes again.
 * 15: splash config replies are in (or the timer fired) → handle them once.
 * 16: splash categories are in → load the latest items, then go on.
 */
public final class DispatchTask implements Runnable {

    public final Object target;
    public final Object value;
    public final int kind;
    public final Object extra;

    public DispatchTask(Object target, Object value, int kind, Object extra) {
        this.target = target;
        this.value = value;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                // Kind 1 hands the raw list to the live screen, which does its own display.
                activity.showEpgList((List) value);
                break;
            }
            case 6: {
                EpgCategoryActivity activity = (EpgCategoryActivity) target;
                // The new list replaces the screen's field before the adapter receives it, so
                // later reads of details see the same list the rows show.
                activity.details = (ArrayList) value;
                activity.streamDetailsAdapter.setItems(activity.details);
                activity.loader.setVisibility(View.GONE);
                // An empty list shows the no-record text. The reload button appears only when
                // needsEpgUpdate returns true for the extra string.
                if (activity.details.isEmpty()) {
                    activity.tvNoRecord.setVisibility(View.VISIBLE);
                    if (activity.needsEpgUpdate((String) extra)) {
                        activity.btnReloadEpg.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.tvNoRecord.setVisibility(View.GONE);
                }
                // On TV, focus returns to the row EpgStreamAdapter remembers as selected, so
                // remote-control navigation continues from there.
                if (AppState.isTv && EpgStreamAdapter.selectedView != null) {
                    EpgStreamAdapter.selectedView.setFocusableInTouchMode(true);
                    EpgStreamAdapter.selectedView.requestFocus();
                }
                break;
            }
            case 7: {
                ProgressDialog dialog = (ProgressDialog) value;
                // The dialog may be null or already closed, so it is dismissed only while it is
                // still showing.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                // Here the target is a StyledAttributes wrapper, and its activity field must be
                // the EPG screen.
                EpgCategoryActivity activity = (EpgCategoryActivity) ((StyledAttributes) target).activity;
                // Without a current source id there is nothing to reload, so the step ends after
                // closing the dialog.
                if (activity.currentEpgSourceId != null) {
                    activity.loadEpgForChannel(activity.currentEpgSourceId, activity.currentTvgId);
                }
                break;
            }
            case 15: {
                SplashActivity activity = (SplashActivity) target;
                // The flag is shared by the config replies and the timer. compareAndSet lets only
                // the first of them through, so the config is handled at most once.
                if (!((AtomicBoolean) value).compareAndSet(false, true)) return;
                Map results = (Map) extra;
                String appData = (String) results.get("app_data");
                // Without the main payload the next source of the config is tried.
                if (appData == null || appData.isEmpty()) {
                    activity.fetchRemoteConfig();
                    return;
                }
                // The profile and history entries come straight from map.get, so any of them may
                // be null when missing.
                activity.handleConfigResponse(appData, (String) results.get("vpn_profiles"),
                        (String) results.get("wireguard_profiles"), (String) results.get("proxies_profiles"),
                        (String) results.get("ikev2_profiles"), (String) results.get("version_history"));
                break;
            }
            case 16: {
                SplashActivity activity = (SplashActivity) target;
                // The status text is set before the parallel loads begin. extra is passed along as
                // the step to continue with.
                activity.txtApiNum.setText(activity.getString(com.valvanor.player.R.string.splash_loading_latest_movies));
                activity.loadInParallel((List) value, (Runnable) extra);
                break;
            }
        }
    }
}
