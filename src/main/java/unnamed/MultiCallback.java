/*
 * Bundles many unrelated callback roles into one class: the int kind says which role an instance
 * plays, and the untyped target holds the object that role acts on, which each method casts to the
 * type it needs. The roles are varied. Some fade views in. Some feed results into a shared
 * connection holder or start and tear down a client connection manager, always under that object's
 * own lock. Others handle an app-update check on the splash screen, hold back new downloads on a
 * season screen, save a chosen proxy profile to preferences, or pass a finished task on to a
 * suspended continuation. State is shared only through the target objects, so a method called on
 * an instance whose target has a different type fails at the cast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.SearchFragment;
import androidx.leanback.app.VerticalGridFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.vpnFiles.ProxyProfile;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.karumi.dexter.R;
import com.yarolegovich.discretescrollview.DiscreteScrollLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;

public final class MultiCallback implements ConnectionFailureListener, ClientConnectionState, FetchHelper, ViewActionCommand, SearchResultListener, ResourceReadyListener, FragmentTransitionCallback, GridStateListener, SearchRefreshCallback, InterruptibleTask, ConnectionEventHandler, QueryTextListener, TaskCompleteListener, ClientConnectionCallbacks, TaskSuccessListener {
    // Selects which of the shared callback roles this instance plays.
    public final int kind;
    /**
     * Stays null when built with the int-only constructor. Every method that reads it casts it to
     * the type its role expects.
     */
    public Object target;

    /**
     * Plays an alpha fade from 0 to 1 on the view, using the duration held by the FadeTransition
     * target. clearAnimation first stops any running animation so the fade starts from fully
     * transparent. Returns false in every case, including when the view is null.
     */
    @Override
    public boolean fadeIn(Object object, AnimationTarget view) {
        View targetView = view.view;
        if (targetView != null) {
            targetView.clearAnimation();
            FadeTransition transition = (FadeTransition) this.target;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(transition.duration);
            targetView.startAnimation(alphaAnimation);
        }
        return false;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public PendingApiCall ensureConnected(PendingApiCall call) {
        // Turns down every call made through this role, whatever the call is.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public void notifyFragment() {
        ((androidx.fragment.app.FragmentManager) target).executePendingTransactions();
    }

    @Override
    public boolean disconnect() {
        return true;
    }

    /**
     * The task argument is not used. The target list is copied into a new ArrayList first, so
     * combine works on a separate list and not on the target itself.
     */
    @Override
    public Object then(AppUpdateInfoTask task) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll((List) target);
        return MetadataParser.combine(arrayList);
    }

    @Override
    public void restartSearch() {
        SearchFragment searchFragment = (SearchFragment) this.target;
    }

    @Override
    public void onStatusChanged(int i) {
        if (i == 0) {
            VerticalGridFragment verticalGridFragment = (VerticalGridFragment) target;
            verticalGridFragment.getClass();
            throw null;
        }
    }

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 8. The target becomes an editor on the private "ProxyPreference" preferences, and
     * saveProfileSelection writes through it.
     */
    public MultiCallback(Context context) {
        this.kind = 8;
        this.target = context.getSharedPreferences("ProxyPreference", Context.MODE_PRIVATE).edit();
    }

    public MultiCallback(List list) {
        this.kind = 23;
        this.target = list;
    }

    @Override
    public boolean isInterrupted() {
        return ((InterruptFlag) target).interrupted;
    }

    @Override
    public void mergeExtras(Bundle bundle) {
        // Under the holder's lock, the first non-null bundle becomes the connection hint and later
        // bundles are merged into it. For example, a hint {a:1} merged with {a:2, b:3} becomes
        // {a:2, b:3}, because putAll overwrites duplicate keys. The primary side is then marked
        // successful and checkResults looks at both results.
        ConnectionHolder holder = (ConnectionHolder) target;
        holder.lock.lock();
        try {
            Bundle bundle2 = holder.connectionHint;
            if (bundle2 == null) {
                holder.connectionHint = bundle;
            } else if (bundle != null) {
                bundle2.putAll(bundle);
            }
            holder.primaryResult = ConnectionResult.RESULT_SUCCESS;
            ConnectionHolder.checkResults(holder);
        } finally {
            holder.lock.unlock();
        }
    }

    public MultiCallback(RowsSupportFragment rowsSupportFragment) {
        this.kind = 3;
        // Fails early so the fragment target is never null.
        if (rowsSupportFragment == null) {
            throw new IllegalArgumentException("Fragment can't be null");
        }
        this.target = rowsSupportFragment;
    }

    @Override
    public void refreshSearch() {
        SearchFragment searchFragment = (SearchFragment) this.target;
    }

    @Override
    public void onQueryChanged(String str) {
        SearchFragment searchFragment = (SearchFragment) target;
        searchFragment.getClass();
    }

    @Override
    public void onConnectionLost(int i, boolean z) {
        ConnectionHolder holder = (ConnectionHolder) target;
        holder.lock.lock();
        try {
            // If a suspension is already under way, or the secondary side has no successful
            // result, the secondary client is told and both results are cleared, so the next round
            // starts with nothing recorded. Otherwise the holder flags suspending and passes the
            // loss to its callbacks. A second loss during that suspension therefore takes the
            // first branch.
            if (holder.suspending || holder.secondaryResult == null || !holder.secondaryResult.isSuccess()) {
                holder.suspending = false;
                holder.secondaryClient.onSuspended(i, z);
                holder.secondaryResult = null;
                holder.primaryResult = null;
            } else {
                holder.suspending = true;
                holder.callbacks.onConnectionSuspended(i);
            }
        } finally {
            holder.lock.unlock();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    public void refreshHolder() {
        // The target is a weak reference. If the task has already been collected, nothing is done.
        ConnectionTask task = (ConnectionTask) ((WeakReference) target).get();
        if (task == null) {
            return;
        }
        ConnectionTask.process(task);
    }

    public void removeAllViews() {
        DiscreteScrollLayoutManager discreteScrollLayoutManager = (DiscreteScrollLayoutManager) this.target;
        // Removes children from the last index down, so removing one never shifts the index of a
        // child still waiting to be removed.
        for (int y = discreteScrollLayoutManager.getChildCount() - 1; y >= 0; y--) {
            discreteScrollLayoutManager.removeViewAt(y);
        }
    }

    @Override
    public void setResult(ConnectionResult connectionResult) {
        ConnectionHolder holder = (ConnectionHolder) target;
        holder.lock.lock();
        try {
            // Records the primary result and lets checkResults look at both results again, all
            // under the holder's lock.
            holder.primaryResult = connectionResult;
            ConnectionHolder.checkResults(holder);
        } finally {
            holder.lock.unlock();
        }
    }

    @Override
    public boolean onItemSwiped(View view) {
        // There is only the default branch. It moves the host pager one page forward when user
        // input is enabled, for example from item 3 to item 4 with a smooth scroll. It returns
        // true either way.
        switch (this.kind) {
            default:
                ViewPager2 viewPager2 = (ViewPager2) view;
                ViewPager2 hostPager = (ViewPager2) ((PagerAccessibilityProvider) this.target).host;
                if (hostPager.isUserInputEnabled()) {
                    hostPager.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
                }
                return true;
        }
    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        int updateAvailability = info.updateAvailability();
        SplashActivity splashActivity = (SplashActivity) target;
        // In Play Core, availability 2 is UPDATE_AVAILABLE and update type 0 is FLEXIBLE. Only
        // that pair shows the update dialog.
        if (updateAvailability == 2 && info.isUpdateTypeAllowed(0)) {
            splashActivity.clearKeepScreenOn();
            DialogBuilder builder = new DialogBuilder(splashActivity);
            String string = splashActivity.getString(com.valvanor.player.R.string.msg_update_available_play_store);
            DialogParams params = builder.params;
            params.message = string;
            params.cancelable = false;
            // The dialog can't be dismissed except on TV, where it can be cancelled.
            if (AppState.isTv) {
                params.cancelable = true;
            }
            String string2 = splashActivity.getString(com.valvanor.player.R.string.action_update_now);
            // Each button gets its own SplashDialogListener, told apart by its int argument: 1 for
            // update and 0 for skip.
            SplashDialogListener updateListener = new SplashDialogListener(splashActivity, 1);
            params.positiveText = string2;
            params.positiveListener = updateListener;
            String string3 = splashActivity.getString(com.valvanor.player.R.string.action_skip);
            SplashDialogListener skipListener = new SplashDialogListener(splashActivity, 0);
            params.negativeText = string3;
            params.negativeListener = skipListener;
            SplashState dialog = builder.create();
            dialog.setTitle(splashActivity.getString(com.valvanor.player.R.string.title_update_available));
            dialog.show();
            return;
        }
        // When no update is offered, startup goes on by one of two paths, chosen by whether the
        // splash was reached from login.
        if (splashActivity.isFromLogin) {
            splashActivity.routeAfterSplash();
        } else {
            splashActivity.fetchRestConfig();
        }
    }

    @Override
    public void handleEvent(ConnectionResult connectionResult, ApiInfo apiInfo, boolean z) {
    }

    @Override
    public void disconnectClients() {
        ClientConnectionManager manager = (ClientConnectionManager) target;
        // Disconnects every client in the manager and then resets the owner's scopes to an empty
        // set.
        Iterator it = manager.clients.values().iterator();
        while (it.hasNext()) {
            ((ConnectableClient) it.next()).disconnect();
        }
        manager.owner.scopes = Collections.emptySet();
    }

    @Override
    public void connect() {
        ClientConnectionManager manager = (ClientConnectionManager) target;
        manager.lock.lock();
        try {
            // Under the manager's lock, the state is replaced with a fresh ConnectingState,
            // started, and then any threads waiting on stateChanged are woken. signalAll must be
            // called while the lock is held, which is why it comes before the unlock.
            manager.state = new ConnectingState(manager, manager.settings, manager.apiAvailability, manager.context, manager.clientBuilder, manager.lock, manager.apiOptions);
            manager.state.begin();
            manager.stateChanged.signalAll();
        } finally {
            manager.lock.unlock();
        }
    }

    @Override
    public void checkDownloadsComplete(Object downloads) {
        for (int i = 0; i < ((List) downloads).size(); i++) {
            // The first download that is queued, downloading or paused, and whose file path
            // contains the app-name string, stops the loop with a toast. Items with a null file
            // are skipped by the null check. Only when nothing matches does the limit dialog open
            // with the pending URL and episode.
            if ((((DownloadItem) ((List) downloads).get(i)).getStatus() == DownloadStatus.QUEUED || ((DownloadItem) ((List) downloads).get(i)).getStatus() == DownloadStatus.DOWNLOADING || ((DownloadItem) ((List) downloads).get(i)).getStatus() == DownloadStatus.PAUSED) && ((DownloadItem) ((List) downloads).get(i)).getFile() != null && ((DownloadItem) ((List) downloads).get(i)).getFile().contains(((SeasonActivity) target).getString(R.string.app_name))) {
                Toast.makeText((SeasonActivity) target, ((SeasonActivity) target).getString(com.valvanor.player.R.string.player_wait_downloads_complete), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        SeasonActivity.showDownloadLimitDialog((SeasonActivity) target, ((SeasonActivity) target).pendingDownloadUrl, ((SeasonActivity) target).pendingEpisode);
    }

    /**
     * Synchronized on this instance. Removing an observer that was never registered does nothing.
     */
    public synchronized void unregister(StateObserver observer) {
        ((LinkedHashSet) this.target).remove(observer);
    }

    public MultiCallback() {
        this.kind = 2;
        // Kind 2. The LinkedHashSet keeps observers in the order they registered and drops
        // duplicates.
        this.target = new LinkedHashSet();
    }

    public void saveProfileSelection(ProxyProfile proxyProfile) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.target;
        editor.putInt("proxy_selected_profile_id", proxyProfile.getId());
        editor.putString("proxy_selected_profile_name", proxyProfile.getProfileName());
        editor.putString("proxy_selected_proxy_type", proxyProfile.getProxyType());
        editor.putString("proxy_selected_host", proxyProfile.getHost());
        editor.putInt("proxy_selected_port", proxyProfile.getPort());
        editor.putString("proxy_selected_username", proxyProfile.getUsername());
        editor.putString("proxy_selected_password", proxyProfile.getPassword());
        editor.putString("proxy_selected_source", proxyProfile.getSource());
        editor.putString("proxy_selected_country", proxyProfile.getCountry());
        editor.putString("proxy_selected_logo", proxyProfile.getLogo());
        // Each call overwrites all ten keys, so the stored fields always come from one profile.
        // commit writes synchronously before returning.
        editor.commit();
    }

    @Override
    public void onComplete(AppUpdateInfoTask task) {
        // A task that failed resumes the continuation with a failure Result. A task cancelled
        // without an exception cancels the continuation. Any other task resumes it with the task's
        // result.
        Exception exception = task.getException();
        if (exception == null) {
            if (((TaskImpl) task).canceled) {
                ((SuspendedContinuation) this.target).cancel(null);
                return;
            } else {
                ((SuspendedContinuation) this.target).resumeWith(task.getResult());
                return;
            }
        }
        ((SuspendedContinuation) this.target).resumeWith(kotlin.ResultKt.createFailure(exception));
    }
}
