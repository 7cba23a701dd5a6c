/*
 * Implements many unrelated callback interfaces in one class, with kind recording the role an
 * instance was built for and target holding the object that role acts on. Each callback casts
 * target to the type its role expects, so an instance built for one role fails with a
 * ClassCastException when called through another. The roles cover splash routing, connection
 * result bookkeeping under a shared lock, latch countdowns for async tasks, pager, focus and menu
 * handling, and a cache of SHA-256 hex strings. The constructors choose the kind and build or
 * store the target.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.karumi.dexter.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

public final class UpdateFailureListener implements SplashStepListener, ViewCommand, ResultsChangeListener, MenuCallback, ChildLayoutListener, ResultsRefreshListener, ConnectionListener, QueryChangeListener, ListResultCallback, InsetsListener, CancelCallback, FailureCallback, SuccessCallback, FocusSearchListener {
    // Selects which of the wrapped callbacks this instance acts as.
    public final int kind;
    /**
     * Its type depends on kind: a cache store, a latch, an activity, a fragment, a holder, a view
     * overlay or a reflective field.
     */
    public Object target;

    public UpdateFailureListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the kind 5 instance around a cipher made from the key bytes. A missing access object
     * is rejected with a NullPointerException before any cipher is built.
     */
    public static UpdateFailureListener ofSecretKey(byte[] bArr, SecretAccess access) {
        if (access != null) {
            return new UpdateFailureListener(5, KeyCipher.fromBytes(bArr));
        }
        throw new NullPointerException("SecretKeyAccess required");
    }

    @Override
    public final void onReady() {
        SplashActivity splashActivity = (SplashActivity) ((SplashHolder) this.target).activity;
        splashActivity.routeAfterSplash();
    }

    /**
     * Returns the cached SHA-256 hex for key, computing it on a miss. The store is locked only for
     * the lookup and the put, so hashing never blocks other callers; two threads missing together
     * both hash and both put the same string.
     */
    public final String safeKeyFor(DigestKey key) {
        String hex;
        synchronized (this.target) {
            hex = (String) ((CacheStore) this.target).entries.get(key);
        }
        // If hashing throws, hex stays null, and that null is both put and returned.
        if (hex == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // The key writes its own bytes into the digest, so equal keys hash to the same hex
                // string that is cached under them.
                key.updateDigest(digest);
                hex = HexEncoder.toHex(digest.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (this.target) {
                ((CacheStore) this.target).put(key, hex);
            }
        }
        return hex;
    }

    @Override
    public final boolean perform(View view) {
        // The new index is computed from the view that was passed in, but the move is applied to
        // the holder's pager. When the user is at page 3, this scrolls smoothly to page 2.
        int previousItem = ((ViewPager2) view).getCurrentItem() - 1;
        ViewPager2 viewPager22 = (ViewPager2) ((PagerHolder) this.target).pager;
        if (viewPager22.isUserInputEnabled()) {
            viewPager22.setCurrentItem(previousItem, true);
        }
        // The call reports itself handled even when user input is disabled and the page does not
        // move.
        return true;
    }

    @Override
    public final void onResultsChanged() {
        SearchSupportFragment searchSupportFragment = (SearchSupportFragment) this.target;
    }

    @Override
    public final boolean onMenuItemSelected(PanelMenu menu, MenuItem menuItem) {
        if (this.kind != 10) {
            return false;
        }
        return false;
    }

    @Override
    public final void onDeferred() {
        ((SplashActivity) ((SplashHolder) this.target).activity).resumeReloadPending = true;
    }

    @Override
    public final void onChildLaidOut(int position) {
        if (position == 0) {
            ((VerticalGridSupportFragment) this.target).getClass();
            throw null;
        }
    }

    @Override
    public final void onResultsRefreshed() {
        SearchSupportFragment searchSupportFragment = (SearchSupportFragment) this.target;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        ConnectionHolder connectionHolder = (ConnectionHolder) this.target;
        ReentrantLock reentrantLock = connectionHolder.lock;
        reentrantLock.lock();
        try {
            // A successful connection is stored as the primary result, and then checkResults looks
            // at the combined state while the lock is still held.
            connectionHolder.result = ConnectionOutcome.SUCCESS;
            ConnectionHolder.checkResults(connectionHolder);
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final void onQueryChange(String str) {
        ((SearchSupportFragment) this.target).getClass();
    }

    @Override
    public final void onConnectionSuspended(int i, boolean z) {
        ConnectionHolder connectionHolder = (ConnectionHolder) this.target;
        ReentrantLock reentrantLock = connectionHolder.lock;
        reentrantLock.lock();
        try {
            // Suspensions alternate. The first call marks the holder suspended and notifies its
            // callbacks. The next call clears the mark, forwards the suspension to the parent and
            // discards both stored results.
            if (connectionHolder.suspended) {
                connectionHolder.suspended = false;
                connectionHolder.parent.onConnectionSuspended(i, z);
                connectionHolder.result = null;
                connectionHolder.secondaryResult = null;
                return;
            }
            connectionHolder.suspended = true;
            connectionHolder.callbacks.onConnectionSuspended(i);
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final void onResultReady(ConnectionOutcome connectionResult) {
        ConnectionHolder connectionHolder = (ConnectionHolder) this.target;
        ReentrantLock reentrantLock = connectionHolder.lock;
        reentrantLock.lock();
        try {
            // This mirrors onConnected, except that the outcome comes from the caller instead of
            // being fixed as success.
            connectionHolder.result = connectionResult;
            ConnectionHolder.checkResults(connectionHolder);
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final void checkDownloadsComplete(Object downloads) {
        List list = (List) downloads;
        int i = 0;
        while (i < list.size()) {
            SeasonActivity seasonActivity = (SeasonActivity) this.target;
            // A download counts as pending only when it is queued, downloading or paused. Finished
            // or failed items are skipped.
            if (((DownloadItem) list.get(i)).getStatus() != DownloadStatus.QUEUED && ((DownloadItem) list.get(i)).getStatus() != DownloadStatus.DOWNLOADING && ((DownloadItem) list.get(i)).getStatus() != DownloadStatus.PAUSED) {
                i++;
            } else if (((DownloadItem) list.get(i)).getFile() != null && ((DownloadItem) list.get(i)).getFile().contains(seasonActivity.getString(R.string.app_name))) {
                Toast.makeText(seasonActivity, seasonActivity.getString(com.valvanor.player.R.string.player_wait_downloads_complete), Toast.LENGTH_SHORT).show();
                return;
            } else {
                i++;
            }
        }
        SeasonActivity seasonActivity2 = (SeasonActivity) this.target;
        // This is reached when no pending app download is found, including when the list is empty.
        // The dialog then opens with the URL and episode that the activity kept for this request.
        SeasonActivity.showDownloadLimitDialog(seasonActivity2, seasonActivity2.pendingDownloadUrl, seasonActivity2.pendingEpisode);
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot windowInsetsCompat) {
        InsetsHolder insetsHolder = windowInsetsCompat.impl;
        // The system window insets are consumed here, so the returned snapshot no longer carries
        // them on to views further down.
        return insetsHolder.consumeSystemWindowInsets();
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 7:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // For kind 7, a failure does not stop the splash. A normal launch falls back to
                // fetching the REST config, and a launch that came from login goes straight to
                // routing.
                if (!splashActivity.isFromLogin) {
                    splashActivity.fetchRestConfig();
                    return;
                }
                splashActivity.routeAfterSplash();
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onMenuPrepared(PanelMenu menu) {
        switch (this.kind) {
            default:
                PanelHolder pcb = (PanelHolder) this.target;
                // If the overflow menu is already showing, the panel is reported closed. Otherwise
                // it is reported opened only when the callback agrees to prepare panel 0 with this
                // menu.
                boolean o = pcb.actionBar.decorToolbar.isOverflowMenuShowing();
                PanelCallback panelCallback = pcb.callback;
                if (o) {
                    panelCallback.onPanelClosed(108, menu);
                    return;
                } else if (panelCallback.onPreparePanel(0, null, menu)) {
                    panelCallback.onMenuOpened(108, menu);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final View onFocusSearch(int direction, View view) {
        FocusHolder focusHolder = (FocusHolder) this.target;
        View anchor = (View) focusHolder.anchorView;
        // Moving up from any view other than the anchor returns the anchor. Every other search
        // leaves from the anchor: it returns the content view only when the anchor has focus and
        // the direction points down, or toward the content side, which is left in right-to-left
        // layouts and right otherwise. Any other case returns null.
        if (view == anchor || direction != View.FOCUS_UP) {
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                if (!anchor.hasFocus() || (direction != View.FOCUS_DOWN && direction != View.FOCUS_LEFT)) {
                    return null;
                }
            } else if (!anchor.hasFocus() || (direction != View.FOCUS_DOWN && direction != View.FOCUS_RIGHT)) {
                return null;
            }
            return (ViewGroup) focusHolder.contentView;
        }
        return anchor;
    }

    public UpdateFailureListener(ViewGroup viewGroup) {
        this.kind = 14;
        // The target is the group's overlay, not the group itself.
        this.target = viewGroup.getOverlay();
    }

    public UpdateFailureListener(Field field) {
        this.kind = 6;
        this.target = field;
        // Accessibility is enabled once, at construction, so later reflective reads and writes
        // through this field can reach non-public members.
        field.setAccessible(true);
    }

    public UpdateFailureListener(RowsFragment rowsFragment) {
        this.kind = 0;
        if (rowsFragment != null) {
            this.target = rowsFragment;
        } else {
            // A null fragment is rejected at construction rather than failing later when a
            // callback casts target.
            throw new IllegalArgumentException("Fragment can't be null");
        }
    }

    public UpdateFailureListener(int i) {
        this.kind = i;
        Object obj;
        switch (i) {
            // Kind 12 needs no target, so the target stays null.
            case 12:
                return;
            case 21:
                obj = new CountDownLatch(1);
                break;
            default:
                // Every kind other than 12 and 21 gets a cache store of capacity 1000, which is
                // the store that safeKeyFor locks and fills.
                obj = new CacheStore(1000);
                break;
        }
        this.target = obj;
    }
}
