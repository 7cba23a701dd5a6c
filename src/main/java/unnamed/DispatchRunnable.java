/*
 * Runs one of many small UI, player, font and lifecycle actions, picked by an integer code,
 * against a single target object. The constructor stores the code and the target, and run()
 * switches on the code and casts the target to the class that case expects, so a code paired with
 * the wrong kind of object throws ClassCastException. The cases cover focusing views, recreating
 * an activity, starting a codec, preparing the live player, running a pending task once, clearing
 * player error states, loading emoji font metadata, resizing buttons, pushing lifecycle events and
 * scrolling. Any code without its own case, such as 8 or 9, falls to the default branch, which
 * treats the target as a SeasonActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;

import com.valvanor.player.Activities.AccountInfoActivity;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.NewDashboardActivity;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.CustomPlayerUI.CustomStyledPlayerView;
import com.valvanor.player.Fragments.MainDashboardFragment;
import com.valvanor.player.PlayerVlcSky.CustomStyledPlayerViewSky;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.fetch.FetchImpl;
import com.valvanor.player.fetch.fetch2.helper.PriorityListProcessorImpl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.firebase.installations.FirebaseInstallations;


import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

public final class DispatchRunnable implements Runnable
{
    /**
     * Picks the branch of run(). Codes with no case of their own go to the default branch.
     */
    public final int type;
    /**
     * Cast inside run() to the class the chosen case needs. Its runtime class must match that case
     * or the cast throws.
     */
    public final Object target;

    public DispatchRunnable(int i, Object o)
    {
        this.type = i;
        this.target = o;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: // Gives backButton focus unless in touch mode
                AccountInfoActivity account_info_activity = (AccountInfoActivity) target;
                if (!account_info_activity.backButton.isInTouchMode()) {
                    account_info_activity.backButton.requestFocus();
                }
                return;
            // Recreates the activity unless it is finishing. SDK 28 and above use a plain
            // recreate, and older levels try a reflective relaunch first.
            case 1: {
                Activity activity = (Activity) target;
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        // API 26/27 relaunch through the activity thread via reflection
                        boolean isOreo = sdk == 26 || sdk == 27;
                        Method requestRelaunch = ActivityRecreateHelper.requestRelaunchMethod;
                        if ((!isOreo || requestRelaunch != null)
                                && (ActivityRecreateHelper.stopActivityMethod != null
                                || ActivityRecreateHelper.stopActivityLegacyMethod != null)) {
                            try {
                                // The token and activity thread are read by reflection. If either
                                // is null, control drops to the plain recreate at the end.
                                Object token = ActivityRecreateHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ActivityRecreateHelper.activityThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        // The callbacks are registered before any relaunch. The
                                        // first PairRunnable carries the callbacks and the token.
                                        RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler mainHandler = ActivityRecreateHelper.mainHandler;
                                        mainHandler.post(new PairRunnable(callbacks, token, 1, false));
                                        try {
                                            if (isOreo) {
                                                Integer configChanges = 0;
                                                // The nine slots must match the reflected method's
                                                // parameters in order. A mismatch makes invoke
                                                // throw, and the catch turns that into a plain
                                                // recreate.
                                                Object[] args = new Object[9];
                                                args[0] = token;
                                                args[1] = null;
                                                args[2] = null;
                                                args[3] = configChanges;
                                                Boolean no = Boolean.FALSE;
                                                args[4] = no;
                                                args[5] = null;
                                                args[6] = null;
                                                args[7] = no;
                                                args[8] = no;
                                                requestRelaunch.invoke(activityThread, args);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Because this is in a finally, the second post, with
                                            // the application and callbacks, happens even when the
                                            // relaunch call throws.
                                            mainHandler.post(new PairRunnable(application, callbacks, 2, false));
                                        }
                                        // Returning here keeps the fallback below from recreating
                                        // the activity a second time.
                                        return;
                                    }
                                }
                            } catch (Throwable e) {
                                // falls back to a plain recreate below
                            }
                        }
                        // Reached when the preconditions fail, when the token or thread is null,
                        // or after any Throwable in the reflective path.
                        activity.recreate();
                    }
                }
                return;
            }
            // Starts the codec, which must already be configured.
            case 2:
                ((MediaCodec) target).start();
                return;
            // Prepares the static live-channel player only when it exists. The count rises before
            // prepare(), so a call that throws is still counted, and its exception is printed and
            // swallowed.
            case 3:
                PlayerPrepareTask task = (PlayerPrepareTask) target;
                SimpleExoPlayer simpleexoplayer1 = ChannelLiveActivity.player;
                if (simpleexoplayer1 != null) {
                    try {
                        task.state.prepareCount++;
                        simpleexoplayer1.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            // Runs the stored task at most once and then clears it. If the task throws, it stays
            // set.
            case 4:
                PendingRunnableHolder pendingRunnableHolder = (PendingRunnableHolder) target;
                if (pendingRunnableHolder.runnable != null) {
                    pendingRunnableHolder.runnable.run();
                    pendingRunnableHolder.runnable = null;
                }
                return;
            case 5:
                ImageLoadHelper.load((ImageLoadHelper) target);
                return;
            // Clears the custom error message, removes its compound drawables (0 means none) and
            // turns off the highlight.
            case 6:
                final CustomStyledPlayerView customstyledplayerview = (CustomStyledPlayerView) target;
                customstyledplayerview.setCustomErrorMessage(null);
                customstyledplayerview.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customstyledplayerview.setHighlight(false);
                return;
            // Same reset as case 6, for the Sky player view.
            case 7:
                final CustomStyledPlayerViewSky customstyledplayerviewsky = (CustomStyledPlayerViewSky) target;
                customstyledplayerviewsky.setCustomErrorMessage(null);
                customstyledplayerviewsky.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customstyledplayerviewsky.setHighlight(false);
                return;
            case 10:
                ((ScrollFocusHolder) target).view.setFocusableInTouchMode(false);
                return;
            // Loads emoji metadata from a font request and reports it to the worker's callback. If
            // no callback is set, it returns before doing the costly fetch.
            case 14: {
                final FontRequestWorker fontRequestWorker = (FontRequestWorker) target;
                synchronized (fontRequestWorker.lock) {
                    if (fontRequestWorker.callback == null) {
                        return;
                    }
                }
                try {
                    final FontResult fetchFonts = fontRequestWorker.fetchFonts();
                    final int statusCode = fetchFonts.statusCode;
                    if (statusCode == 2) {
                        synchronized (fontRequestWorker.lock) {
                        }
                    }
                    // Any non-zero status, 2 included, throws here, and the catch reports it
                    // through onFailed.
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }
                    EmojiMetadataHolder create;
                    try {
                        // Each Trace section is closed in a finally, so the sections stay balanced
                        // when building the typeface or parsing throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontResult[] fontResults = {fetchFonts};
                        final Typeface typeface = TypefaceFactory.impl.createFromFontResults(fontRequestWorker.context, fontResults, 0);
                        final MappedByteBuffer byteBufferFromFontProvider = FontProvider.getByteBufferFromFontProvider(fontRequestWorker.context, fetchFonts.uri);
                        // A null buffer or typeface fails the load with "Unable to open file."
                        // through the catch.
                        if (byteBufferFromFontProvider == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            create = new EmojiMetadataHolder(typeface, MetadataParser.parse(byteBufferFromFontProvider));
                        }
                        finally {
                            Trace.endSection();
                        }
                    }
                    finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock, since it may have been cleared
                    // during the fetch. If onLoaded throws, the catch reports onFailed and release
                    // still runs once.
                    synchronized (fontRequestWorker.lock) {
                        EmojiLoadCallback callback = fontRequestWorker.callback;
                        if (callback != null) {
                            callback.onLoaded(create);
                        }
                    }
                    fontRequestWorker.release();
                } catch (Throwable e) {
                    synchronized (fontRequestWorker.lock) {
                        EmojiLoadCallback callback = fontRequestWorker.callback;
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                    fontRequestWorker.release();
                }
                return;
            }
            case 16:
                FocusableViewHolder focusable_view_holder = (FocusableViewHolder) target;
                focusable_view_holder.itemView.requestFocus();
                return;
            case 17:
                ((ScrollView) target).fullScroll(View.FOCUS_DOWN);
                return;
            // Like case 0, focus moves only when the device is not in touch mode.
            case 18:
                MainDashboardFragment main_dashboard_fragment = (MainDashboardFragment) target;
                if (!main_dashboard_fragment.firstFocusView.isInTouchMode()) {
                    main_dashboard_fragment.firstFocusView.requestFocus();
                }
                return;
            case 19:
                ((SettingsPresenterHolder) target).presenter.settings.setValue("0");
                return;
            // Sets all three action views to the widest one's width. For widths 120, 150 and 90,
            // each becomes 150. A width of 0 means nothing is laid out yet, so nothing changes and
            // progress is not updated.
            case 20:
                MovieDetailActivity movie_detail_activity = (MovieDetailActivity) target;
                int kWIDTH = Math.max(movie_detail_activity.playCard.getWidth(), Math.max(movie_detail_activity.downloadCard.getWidth(), movie_detail_activity.favouriteButton.getWidth()));
                if (kWIDTH > 0) {
                    View action = movie_detail_activity.playCard;
                    ViewGroup.LayoutParams layout_params_play = action.getLayoutParams();
                    // Layout params are set only when the width differs, which avoids needless
                    // layout requests. Views with null params are skipped.
                    if (layout_params_play != null && layout_params_play.width != kWIDTH) {
                        layout_params_play.width = kWIDTH;
                        action.setLayoutParams(layout_params_play);
                    }
                    action = movie_detail_activity.downloadCard;
                    ViewGroup.LayoutParams layout_params_download = action.getLayoutParams();
                    if (layout_params_download != null && layout_params_download.width != kWIDTH) {
                        layout_params_download.width = kWIDTH;
                        action.setLayoutParams(layout_params_download);
                    }
                    action = movie_detail_activity.favouriteButton;
                    ViewGroup.LayoutParams layout_params_favourite = action.getLayoutParams();
                    if (layout_params_favourite != null && layout_params_favourite.width != kWIDTH) {
                        layout_params_favourite.width = kWIDTH;
                        action.setLayoutParams(layout_params_favourite);
                    }
                    movie_detail_activity.updateWatchProgress();
                }
                return;
            case 21: // Updates the stream adapter with the current category
                MovieStreamActivity movie_stream_activity = ((MovieStreamHolder) target).activity;
                movie_stream_activity.streamAdapter.loadQuery(movie_stream_activity.buildQuery(movie_stream_activity.currentCategory));
                return;
            // The dialog is shown only for a live activity. Finishing is checked both before and
            // after the isAlive call.
            case 22:
                Activity v = (NewDashboardActivity) target;
                if (!v.isFinishing()) {
                    boolean flag = ActivityStateHelper.isAlive(v);
                    if (flag) {
                        if (!v.isFinishing()) {
                            StateDialogHelper.show(v, true, ActivityStateHelper.getState(v), null);
                        }
                    }
                }
                return;
            case 23:
                ((Button) target).requestFocus();
                return;
            // Pushes ON_PAUSE when no resumes are counted, then ON_STOP when no stops are counted
            // and the pause flag is set. For counts 0 and 0, both events fire in that order. Since
            // pauseFlag may be left over from an earlier run, ON_STOP can fire even when
            // resumeCount is non-zero.
            case 26:
                LifecycleStateObserver observer = (LifecycleStateObserver) target;
                int resumeCount = observer.resumeCount;
                androidx.lifecycle.LifecycleRegistry registry = observer.registry;
                if (resumeCount == 0) {
                    observer.pauseFlag = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (observer.stopCount == 0 && observer.pauseFlag) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    observer.stopFlag = true;
                }
                return;
            case 27:
                ((SwipeRefreshHelper) target).dispatch();
                return;
            // quit() ends the looper without running messages still queued.
            case 28:
                ((HandlerThread) target).quit();
                return;
            // Scrolls heroScroll so that the season list sits 16dp below its top edge.
            default:
                SeasonActivity season_activity = (SeasonActivity) target;
                if (season_activity.heroScroll != null) {
                    View episodesView = season_activity.seasonRecycler;
                    if (episodesView != null) {
                        int i = 0;
                        View view = episodesView;
                        // Adds up getTop from the list through its parents until it reaches the
                        // heroScroll view, whose own top is left out. That gives the list's offset
                        // inside the scroll content. A list at 40 in a container at 300 gives 340.
                        while (view != null && view.getId() != R.id.heroScroll) {
                            i += view.getTop();
                            ViewParent parent = view.getParent();
                            if (!(parent instanceof View)) break;
                            view = (View) parent;
                        }
                        // Leave a 16dp margin above the target view
                        int kVISIBLE_MARGIN_DP = (int) (16 * season_activity.getResources().getDisplayMetrics().density);
                        // With density 2, the margin is 32, so 340 becomes 308. Max keeps the
                        // target from going below 0.
                        int mYScroll = Math.max(0, i - kVISIBLE_MARGIN_DP);
                        NestedScrollView hero_scroll = season_activity.heroScroll;
                        int prevX = 0;
                        // Scrolls by the difference from the current position, so from scrollY 100
                        // it moves 208. X goes back to 0.
                        hero_scroll.smoothScrollBy(prevX - hero_scroll.getScrollX(), mYScroll - hero_scroll.getScrollY());
                    }
                }
                return;
        }
    }
}
