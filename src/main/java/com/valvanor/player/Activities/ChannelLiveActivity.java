/*
 * Runs the live TV screen: a category list, a channel list filtered and sorted from the app-wide
 * stream data, a programme guide panel, and a player that can fill the screen or shrink into
 * picture-in-picture. Playback uses a VLC engine when the engine factory picks it and ColorUtil
 * reports support; otherwise a new ExoPlayer is built for each prepare. onCreate wires the views
 * and loads the first category not flagged hidden. playChannel leads to startChannel, which
 * releases the old player, builds the stream URL and calls preparePlayer, while nextChannel,
 * previousChannel and reloadStream swap the stream on the engine already running. Player state
 * lives in public static and instance fields that the listener and runnable objects built here,
 * each handed this activity, act on; onStop releases the players and onDestroy unregisters
 * receivers and clears handlers.
 */
package com.valvanor.player.Activities;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.CaptioningManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.valvanor.player.R;
import com.valvanor.player.GetterSetter.AllData;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.GetterSetter.FeedbackReason;
import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;
import com.valvanor.player.GetterSetter.LiveEpg;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.PlayerVlcSky.CustomStyledPlayerViewSky;
import com.valvanor.player.PlayerVlcSky.DoubleTapPlayerViewSky;
import com.valvanor.player.RecordingService.RecordService;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.CustomVerticalGridView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.blinkt.openvpn.core.OpenVPNService;

import eightbitlab.com.blurview.BlurView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import unnamed.AccessChecker;
import unnamed.ApiStringRequest;
import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.AudioDelayStore;
import unnamed.AudioSyncState;
import unnamed.BlurAlgorithm;
import unnamed.BlurViewBuilder;
import unnamed.BrightnessControl;
import unnamed.BufferLevelRunnable;
import unnamed.CategoryAdapter;
import unnamed.ColorUtil;
import unnamed.ConfigHelper;
import unnamed.ConfigProvider;
import unnamed.DocFile;
import unnamed.EpgSourceManager;
import unnamed.FeedbackPresenter;
import unnamed.ImageLoader;
import unnamed.LanguageTrackNameProvider;
import unnamed.LegacyBlurAlgorithm;
import unnamed.LiveCategoryStreamsErrorListener;
import unnamed.LiveCategoryStreamsListener;
import unnamed.LiveControllerVisibilityListener;
import unnamed.LiveListScrollListener;
import unnamed.LiveScreenReceiver;
import unnamed.LiveScreenRunnable;
import unnamed.LiveScrubListener;
import unnamed.LiveSearchFocusListener;
import unnamed.LiveSearchTextWatcher;
import unnamed.LiveStreamStore;
import unnamed.LiveToolbarClickListener;
import unnamed.MediaConfig;
import unnamed.MessageBar;
import unnamed.PlaybackSettings;
import unnamed.PlayerEngine;
import unnamed.PlayerEngineFactory;
import unnamed.PlayerUtils;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.SettingsPrefs;
import unnamed.SingleConnectionCallback;
import unnamed.SplineFactory;
import unnamed.StreamAdapter;
import unnamed.SubMenuRowClickListener;
import unnamed.ThemeHelper;
import unnamed.TreeDocFile;
import unnamed.UriUtils;
import unnamed.VideoScaleMode;
import com.valvanor.player.playback.VlcEngine;
import unnamed.BackgroundTask;
import unnamed.BottomBarTouchListener;
import unnamed.ByteCountingDataSourceFactory;
import unnamed.CategoryReloadRunnable;
import unnamed.ChannelEpgErrorListener;
import unnamed.ChannelEpgListener;
import unnamed.ControlsInsetsListener;
import unnamed.DebugOverlayAnalyticsListener;
import unnamed.DebugTextRunnable;
import unnamed.LiveCodecSelector;
import unnamed.LiveLoadErrorPolicy;
import unnamed.LiveLongClickListener;
import unnamed.LiveNetworkCallback;
import unnamed.LivePlayerCallbacks;
import unnamed.LivePlayerClickListener;
import unnamed.LivePlayerListener;
import unnamed.LivePlayerRunnable;
import unnamed.LivePopupClickListener;
import unnamed.LiveRenderersFactory;
import unnamed.LiveSortComparator;
import unnamed.NoInternetKeyListener;
import unnamed.RequestHolder;
import unnamed.SettingsSubMenuListener;
import unnamed.ShortEpgErrorListener;
import unnamed.ShortEpgListener;
import unnamed.VlcProgressUpdater;
import unnamed.VpnManager;

/**
 * Acts as the feedback presenter, so a picked feedback reason comes back through
 * onFeedbackReasonSelected. It is also passed as the callback object to both list adapters.
 */
public class ChannelLiveActivity extends FragmentActivity implements FeedbackPresenter {

    public static String sharedInfo = "";
    /** The last playback error shown on the live screen; read by the recording dialog. */
    public static String lastErrorMessage;
    /**
     * Boost effect tied to the ExoPlayer audio session. preparePlayer makes a new one for each new
     * session, and it is released and nulled when the VLC branch takes over.
     */
    public static LoudnessEnhancer loudnessEnhancer;
    /**
     * The single ExoPlayer, or null while VLC plays or after releasePlayers. The key handlers use
     * null here to decide whether to drive vlcEngine instead.
     */
    public static SimpleExoPlayer player;
    /**
     * Created in onCreate at the saved level; releasePlayers writes its level back into the
     * playback settings whenever that level is -1 or above.
     */
    public static BrightnessControl brightnessControl;
    /**
     * True when the current media URI is set and passes the availability checks. preparePlayer
     * accepts either available content or a stream URI; reloadStream accepts only the stream-URI
     * form.
     */
    public static boolean hasMedia;
    public static boolean usingVlc;
    /**
     * Read by the BACK key handler on TV, which hides a shown controller during ExoPlayer playback
     * instead of passing BACK on.
     */
    public static boolean controllerShown;
    /**
     * While set, the select and space keys do not toggle playback and other keys do not pop up the
     * controller.
     */
    public static boolean inPictureInPicture;
    public static MessageBar snackbar;
    /**
     * Reset to 0 whenever the VLC branch of preparePlayer drops the loudness enhancer.
     */
    public static int boostLevel;
    /**
     * Applied to every new ExoPlayer and to VLC after each load, so a speed chosen once carries
     * over to later channels; onDestroy puts it back to 1.0.
     */
    public static float playbackSpeed = 1.0F;
    public static String savedTrackLanguage;
    /**
     * -1 means no saved track; onDestroy resets it together with savedTrackLanguage.
     */
    public static int savedTrackIndex = -1;
    /**
     * Controller auto-hide delay used while media plays; onCreate raises it to 7000 ms on TV. A
     * value of -1 is passed instead when the controller must stay up.
     */
    public static int controllerTimeoutMs = 5000;
    /**
     * Set at the start of each channel change and cleared by setLoadingVisible(false), so it
     * covers the span from a switch until loading is first hidden.
     */
    public static boolean isSwitchingChannel;
    /**
     * From a resource flag; when true, resolveStreamUri and updateSourceUri treat the media URI's
     * scheme-specific part as a plain file path instead of using the granted scope.
     */
    public static boolean isTvBox;
    /**
     * Cleared on every prepare, in both the VLC and the ExoPlayer branch.
     */
    public static boolean loudnessEnabled;
    /**
     * Set each time the audio sync panel is closed through hideAudioSyncOverlay.
     */
    public static boolean audioSyncClosed;
    /**
     * Set by togglePlayback whenever it resumes rather than pauses.
     */
    public static boolean manualResume;
    public static boolean spareFlag;
    public static boolean reserveFlag;

    /**
     * After onPlaybackError has switched user agents, up to this many delayed retries are
     * scheduled before the error is shown.
     */
    private static final int MAX_PLAYER_RETRIES = 5;

    public TextView unknownProviderText;
    public TextView selectChannelText2;
    // Made only on devices with picture-in-picture (API 26 and above); null elsewhere
    public PictureInPictureParams.Builder pipParamsBuilder;
    public ImageView logoImage;
    public TextView resolutionTag;
    public PlaybackSettings playbackSettings;
    public ImageView rootBackgroundImage;
    public TextView epgDate1;
    public boolean mediaPrepared;
    public LinearLayout searchLayout1;
    public TextView epgProgram1;
    public ViewGroup toolbarParent;
    public LinearLayout searchLayout2;
    public TextView epgDate2;
    /**
     * Left, top, right and bottom padding of the toolbar's parent, captured in onCreate so
     * onBackPressed can restore it after full screen sets it to zero.
     */
    public int[] toolbarPadding;
    public CardView itemSearch;
    public TextView epgProgram2;
    /**
     * The main layout background after any custom image is applied in onCreate; onBackPressed
     * restores it because full screen paints the layout black.
     */
    public Drawable defaultBackground;
    public CardView itemFilter;
    public TextView epgDate3;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Inflated afresh each time the settings popup opens; while it is null, refreshSettingsMenu
     * and showSettingsSubMenu return without doing anything.
     */
    public View settingsPopupView;
    public CardView itemHome;
    public TextView epgProgram3;
    public ImageButton pipButton;
    /**
     * The view the settings popup is positioned above; repositionSettingsPopup needs it to re-show
     * the popup in the same place.
     */
    public View settingsAnchor;
    public CardView itemRefreshAll;
    public TextView epgDate4;
    public ImageButton aspectRatioButton;
    public CardView itemRefreshTvGuide;
    public TextView epgProgram4;
    public ImageButton playPauseButton;
    public CardView itemSort;
    public LinearLayout epgBox1;
    public ImageButton nextButton;
    public CardView itemSettings;
    public LinearLayout epgBox2;
    public ImageButton prevButton;
    public CardView itemLogout;
    public LinearLayout epgBox3;
    public ProgressBar loadingSpinner;
    public Dialog alertDialog;
    public LinearLayout epgBox4;
    public StyledPlayerControlView controlView;
    public Dialog optionsDialog;
    public LinearProgressIndicator epgProgress;
    public PopupWindow settingsPopup;
    public Dialog feedbackDialog;
    /**
     * Added to each new ExoPlayer in preparePlayer and removed before that player is released.
     */
    public LivePlayerListener playerListener;
    /**
     * Set when a player is released while playing; the next preparePlayer clears it and starts
     * playback at once.
     */
    public boolean wasPlaying;
    public Dialog reasonDialog;
    /**
     * Registered when entering picture-in-picture and unregistered, then nulled, when leaving it.
     */
    public LiveScreenReceiver pipReceiver;
    /**
     * True when the saved start position of the media was zero at the time ExoPlayer was prepared.
     */
    public boolean startAtZero;
    public AudioManager audioManager;
    /**
     * 1.05 when system captions are off, else the system caption font scale; updateSubtitleSize
     * multiplies the base text fraction by it.
     */
    public float captionScale;
    public MediaSessionCompat mediaSession;
    public boolean scrubStarted;
    public ProgressBar loader;
    /**
     * Rebuilt for every new ExoPlayer; the track lookup and selection helpers read and change its
     * overrides.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Turns true in onScrubMove once a scrub moves more than one second away from
     * seekStartPosition, and stays true there.
     */
    public boolean isSeeking;
    public TextView noStreamText;
    public long seekStartPosition;
    /**
     * Posts the 500 ms recheck of loadCategoryStreams while stream data is not loaded; onDestroy
     * cancels its callbacks and drops it.
     */
    public Handler loadHandler;
    public TextView liveLabel;
    /**
     * When set, the next onScrubMove performs one seek and clears it.
     */
    public boolean seekPending;
    /**
     * Created on first need under the list loader, only when the loader's parent is a
     * ConstraintLayout.
     */
    public TextView loadingText;
    public RelativeLayout topLayout;
    public TextView playerEpgProgram1;
    public TextView playerEpgDate1;
    /**
     * Built from the server URL, credentials and stream id by startChannel, nextChannel and
     * previousChannel.
     */
    public String streamUrl;
    public Button reloadEpgButton;
    public TextView playerEpgProgram2;
    /**
     * "m3u8" or "embed" as set by the channel methods; preparePlayer also knows "mp4" and "dash"
     * and treats any other value as a progressive file.
     */
    public String streamFormat;
    public TextView playerEpgDate2;
    public TimeBar customTimeBar;
    public ImageView backButton;
    public String username;
    public TextView durationText;
    /**
     * Taken from the layout if present; otherwise preparePlayer creates it and adds it to the
     * content view when the debug overlay preference is on.
     */
    public TextView debugOverlay;
    public String password;
    public TextView liveText;
    public LinearLayout customProgressLayout;
    public LinearLayout realProgressLayout;
    public CustomStyledPlayerViewSky playerView;
    /**
     * Non-null only while the VLC engine is in use; releasePlayers stops, releases and nulls it.
     */
    public VlcEngine vlcEngine;
    /**
     * Drives the time bar, play button and position text for VLC; replaced on each VLC load after
     * the old one is stopped.
     */
    public VlcProgressUpdater vlcProgress;
    public SurfaceView vlcSurface;
    /**
     * Carries the audio delay to playback in microseconds, i.e. audioDelayMs times 1000.
     */
    public AudioSyncState audioSyncState;
    public String serverUrl;
    public View audioSyncOverlay;
    public BlurView toolbarBlur;
    public View loadingOverlay;
    public LinearLayout firstLayout;
    public TextView loadingContentId;
    /**
     * Posts the automatic hide of the audio sync panel 7 seconds after the last change.
     */
    public Handler audioSyncHandler;
    public RelativeLayout hiddenLayoutSix;
    public TextView loadingSpeed;
    /**
     * Registered as the default network callback in onCreate and unregistered in onDestroy.
     */
    public LiveNetworkCallback networkCallback;
    public RelativeLayout hiddenLayout;
    public TextView loadingBuffer;
    public Dialog vpnDialog;
    public LinearLayout skyPlayerLayout;
    public TextView loadingError;
    public LinearLayout errorLayout;
    /**
     * Created on the first showLoadingOverlay; runs loadingTicker while the detailed overlay is
     * up.
     */
    public Handler loadingHandler;
    public TextView errorMessage;
    public LiveScreenRunnable loadingTicker;
    public RelativeLayout mainLayout;
    public CategoryAdapter categoryAdapter;
    public DirectoryChooserFragment directoryChooser;
    public StreamAdapter streamAdapter;
    public EditText feedbackInput;
    public LinearLayout epgLoader;
    public View categoryList;
    public LinearLayout noEpgLayout;
    public View channelList;
    public TextView channelName;
    public EditText categorySearch;
    public TextView playerTitle;
    public EditText streamSearch;
    public TextView selectChannelText;
    public TimeBar timeBar;

    public Dialog noInternetDialog = null;
    public TextView noInternetMessage = null;
    public ImageView noInternetIcon = null;
    public ProgressBar noInternetProgress = null;
    public LiveStreamStore liveStreamStore = null;
    /**
     * Replaced in onCreate by the localized string; updateNoInternetDialog compares messages
     * against it with equals to choose the icon.
     */
    public String noInternetText = "Please check your internet connection...";
    public boolean vpnCheckEnabled = true;
    public String[] vpnPackages = new String[0];
    /**
     * Replaced in onCreate by the localized string; a message equal to it shows the progress
     * spinner in the no-internet dialog.
     */
    public String connectingText = "Connecting...";
    /**
     * Listens for connectivity change broadcasts from onCreate until onDestroy.
     */
    public final LiveScreenReceiver connectivityReceiver = new LiveScreenReceiver(this, 0);
    /**
     * The first three entries are the pseudo categories -1 (all), -2 (favourites) and -3 (recently
     * watched); the server categories follow.
     */
    public ArrayList categories = new ArrayList<>();
    /**
     * The channels currently listed; streamIndex indexes into it.
     */
    public ArrayList streams = new ArrayList<>();
    /**
     * Player resize mode; preparePlayer copies it from the playback settings and maps it to a VLC
     * scale mode.
     */
    public int resizeMode = 3;
    public String feedbackQuery = "";
    public String feedbackReason = "";
    /**
     * When true, a category with no streams in memory is fetched from the server by
     * loadLiveStreams.
     */
    public boolean loadByCategory = false;
    /**
     * Set in onResume from whether any guide sources exist; startChannel then looks up per-channel
     * source assignments instead of the app-wide guide data.
     */
    public boolean hasEpgSources = false;
    public String epgSourceName = null;
    public int epgStreamId = -1;
    public String epgChannelId = null;
    /**
     * Id of the selected category, initially the first real category not flagged hidden; stays 0
     * when there are no real categories.
     */
    public int categoryId = 0;
    public int categoryPosition = 0;
    /**
     * "native", ".m3u8" or any other value from the StreamFormat preference; only ".m3u8" produces
     * HLS URLs, every other value produces the plain stream URL.
     */
    public String streamFormatPref = "";
    public int streamIndex = 0;
    /**
     * Read from LPTV_PREF and inserted right after the stream id in the URLs startChannel builds.
     */
    public String streamSuffix = "";
    /**
     * Id of the stream playing; -1 means none, which makes saveAudioDelay and restoreAudioDelay do
     * nothing.
     */
    public int streamId = -1;
    /**
     * Replaced with a new empty list at the start of each loadStreamEpg.
     */
    public ArrayList epgList = new ArrayList<>();
    /**
     * True for the detailed loading style (the default of the loadingStyle preference), which
     * swaps the spinner for the info overlay.
     */
    public boolean detailedLoading = false;
    public double bufferLevel = 0.0;
    public long lastBytes = 0L;
    /**
     * Zeroed each time showLoadingOverlay starts, together with loadStartTime.
     */
    public final AtomicLong loadedBytes = new AtomicLong(0L);
    public long loadStartTime = 0L;
    public final BufferLevelRunnable bufferTicker = new BufferLevelRunnable(this, 0);
    /**
     * Set true on each load; showLoadingOverlay only clears an old error and re-shows the speed
     * and buffer rows while this is true and retryCount is 0.
     */
    public boolean firstLoad = true;
    /**
     * Holds the result of resolveStreamUri after each load, which may be null.
     */
    public Uri mediaFolderUri = Uri.parse("");
    /**
     * Inserted as a path segment in the HLS URLs.
     */
    public final String streamType;
    /**
     * Passed to the renderers factory as its extension renderer mode.
     */
    public final int extensionRendererMode;
    /**
     * "auto", "hardware" or "software", reread from preferences on each prepare; matched ignoring
     * case.
     */
    public String decoderMode;
    public boolean debugOverlayEnabled;
    /**
     * reconnectCount, prepareCount, errorCount and droppedFrames are shown in the debug overlay
     * text by updateDebugInfo.
     */
    public int reconnectCount;
    public int prepareCount;
    public int errorCount;
    public long droppedFrames;
    public String decoderName;
    public String formatName;
    /**
     * While true, dispatchKeyEvent routes BACK, center and left/right to the audio sync panel
     * before anything else.
     */
    public boolean audioSyncVisible;
    /**
     * Current audio delay in milliseconds, kept within -5000 to 5000 by adjustAudioDelay.
     */
    public long audioDelayMs;
    /**
     * Registered in onCreate for the "closeNoInternetActivity" action and unregistered in
     * onDestroy.
     */
    public final LiveScreenReceiver closeReceiver;
    /**
     * Widest aspect ratio passed to picture-in-picture, 2.39:1; minPipRatio is its inverse, the
     * tallest.
     */
    public final Rational maxPipRatio;
    public final Rational minPipRatio;
    /**
     * Receives focus when a key shows the controller; starts as play/pause and becomes the next or
     * previous button after those switch channels.
     */
    public ImageButton focusButton;
    public boolean noVideoStream;
    public SharedPreferences.Editor prefsEditor;
    public int screenBrightness;
    public String deviceInfo;
    /**
     * Guide timestamps are fourteen digits from year down to seconds, a space, then a numeric zone
     * offset such as +0200.
     */
    public final SimpleDateFormat epgDateFormat;
    /**
     * Handed to the VLC engine as its listener in preparePlayer.
     */
    public final RequestHolder vlcListener;
    public Handler auxHandler;
    public Runnable auxRunnable;
    /**
     * Counts errors since the last switch; reset by channel changes and reloads, and checked
     * against MAX_PLAYER_RETRIES.
     */
    public int retryCount;
    // Main looper handler for delayed player retries
    public final Handler errorHandler;
    /**
     * Set by startChannel when no guide entries exist for the channel in the app-wide data.
     */
    public boolean epgMissing;
    /**
     * Set by onPlaybackError on the first error; afterwards both engines send the browser-like
     * user agent instead of the saved one.
     */
    public boolean useFallbackUserAgent;
    // EPG sources currently being reloaded
    public final HashSet reloadingEpgSources;

    /**
     * Sets defaults for the per-instance fields before onCreate runs.
     */
    public ChannelLiveActivity() {
        streamType = "live";
        extensionRendererMode = 1;
        decoderMode = "auto";
        debugOverlayEnabled = false;
        reconnectCount = 0;
        prepareCount = 0;
        errorCount = 0;
        droppedFrames = 0L;
        decoderName = "?";
        formatName = "?";
        audioSyncVisible = false;
        audioDelayMs = 0L;
        closeReceiver = new LiveScreenReceiver(this, 2);
        maxPipRatio = new Rational(239, 100);
        minPipRatio = new Rational(100, 239);
        focusButton = null;
        noVideoStream = false;
        prefsEditor = null;
        screenBrightness = -1;
        deviceInfo = "";
        epgDateFormat = new SimpleDateFormat("yyyyMMddHHmmss Z");
        vlcListener = new RequestHolder(14, this);
        auxHandler = null;
        auxRunnable = null;
        retryCount = 0;
        // Bound to the main looper, so the retries it posts run on the UI thread.
        errorHandler = new Handler(Looper.getMainLooper());
        epgMissing = false;
        useFallbackUserAgent = false;
        reloadingEpgSources = new HashSet<>();
    }

    /**
     * Returns the HTTP status behind a playback error, or -1. It first walks the cause chain for
     * the library's invalid-response-code exception and returns its code; when none is found it
     * walks the same chain again, parsing each message with getHttpCode, and returns the first
     * positive number.
     */
    public static int getHttpErrorCode(ExoPlaybackException exoPlaybackException) {
        if (exoPlaybackException == null) return -1;
        Throwable failure;
        // getSourceException() throws IllegalStateException for any type but TYPE_SOURCE, so every
        // other type goes through getCause().
        if (exoPlaybackException.type != ExoPlaybackException.TYPE_SOURCE) {
            failure = exoPlaybackException.getCause();
        } else {
            failure = exoPlaybackException.getSourceException();
        }
        // Walk the cause chain looking for an HTTP response code exception
        Throwable cause = failure;
        while (cause != null) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException)
                return ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
            cause = cause.getCause();
        }
        // Fallback: parse the code out of the messages
        cause = failure;
        while (cause != null) {
            String m = cause.getMessage();
            // A null message is skipped rather than parsed.
            int code = m != null ? getHttpCode(m) : -1;
            if (code > 0) return code;
            cause = cause.getCause();
        }
        return -1;
    }

    /**
     * Reads the digits after the marker text. For "Response code: 403 Forbidden" the index moves
     * past the 14-character marker, skips the space and parses "403". No marker, no digits after
     * it, or a digit run too long for an int gives -1.
     */
    private static int getHttpCode(String m) {
        int index = m.indexOf("Response code:");
        if (index < 0) return -1;
        index += 14;
        while (index < m.length() && m.charAt(index) == ' ') index++;
        int end = index;
        while (end < m.length() && Character.isDigit(m.charAt(end))) end++;
        if (end <= index) return -1;

        try {
            return Integer.parseInt(m.substring(index, end));
        } catch (NumberFormatException unused) {
            return -1;
        }
    }

    /**
     * Parses start, stop and the current time with the same minute-precision pattern, moves all
     * three one day forward, and returns true only when now is strictly after start and strictly
     * before stop, so a time equal to either edge is outside. Formatting now and parsing it back
     * drops its seconds, matching the precision of the other two. On a parse failure it shows a
     * toast and returns false.
     */
    public static boolean isWithinEpgWindow(ChannelLiveActivity channelLiveActivity, String startStr, String stopStr) {
        boolean within = false;
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd hh:mm").parse(startStr);
            Locale locale = Locale.ENGLISH;
            Calendar startDay = Calendar.getInstance(locale);
            startDay.setTime(start);
            startDay.add(Calendar.DATE, 1);
            Date stop = new SimpleDateFormat("yyyy-MM-dd hh:mm").parse(stopStr);
            Calendar stopDay = Calendar.getInstance(locale);
            stopDay.setTime(stop);
            stopDay.add(Calendar.DATE, 1);
            Calendar current = Calendar.getInstance(locale);
            String nowText = new SimpleDateFormat("yyyy-MM-dd hh:mm").format(current.getTime());
            Date now = new SimpleDateFormat("yyyy-MM-dd hh:mm").parse(nowText);
            Calendar nowDay = Calendar.getInstance();
            nowDay.setTime(now);
            nowDay.add(Calendar.DATE, 1);
            Date time = nowDay.getTime();
            if (time.after(startDay.getTime()) && time.before(stopDay.getTime())) {
                within = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(channelLiveActivity, "false" + e, Toast.LENGTH_SHORT).show();
        }
        return within;
    }

    /**
     * Turns epoch seconds into hour:minute text in the time zone from app preferences. The pattern
     * uses the 12-hour clock, so 90 seconds past the epoch in a UTC zone gives "12:01". Callers
     * must pass seconds, since the value is multiplied by 1000 here.
     */
    public static String formatHourMinute(ChannelLiveActivity channelLiveActivity, long seconds) {
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        instance.setTimeInMillis(seconds * 1000);
        instance.setTimeZone(AppPreferences.getTimeZone(channelLiveActivity));
        return DateFormat.format("hh:mm", instance).toString();
    }

    /**
     * Produces the same text as formatHourMinute for the same input.
     */
    public static String formatHourMinuteAlt(ChannelLiveActivity channelLiveActivity, long seconds) {
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        instance.setTimeInMillis(seconds * 1000);
        instance.setTimeZone(AppPreferences.getTimeZone(channelLiveActivity));
        return DateFormat.format("hh:mm", instance).toString();
    }

    /**
     * Formats epoch seconds as year-month-day followed by 12-hour hour:minute in the preferred
     * zone; the seconds are multiplied by 1000 before use.
     */
    public static String formatDateTime(ChannelLiveActivity channelLiveActivity, long seconds) {
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        instance.setTimeInMillis(seconds * 1000);
        instance.setTimeZone(AppPreferences.getTimeZone(channelLiveActivity));
        return DateFormat.format("yyyy-MM-dd hh:mm", instance).toString();
    }

    /**
     * Produces the same text as formatDateTime for the same input.
     */
    public static String formatDateTimeAlt(ChannelLiveActivity channelLiveActivity, long seconds) {
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        instance.setTimeInMillis(seconds * 1000);
        instance.setTimeZone(AppPreferences.getTimeZone(channelLiveActivity));
        return DateFormat.format("yyyy-MM-dd hh:mm", instance).toString();
    }

    /**
     * Marks a guide source as no longer reloading. The reload button is reset to its normal,
     * enabled state only when this source is the one shown, because the button reflects
     * epgSourceName alone.
     */
    public static void clearEpgReloadState(ChannelLiveActivity channelLiveActivity, String source) {
        channelLiveActivity.reloadingEpgSources.remove(source);
        String shownSource = channelLiveActivity.epgSourceName;
        if (shownSource != null && shownSource.equals(source)) {
            channelLiveActivity.reloadEpgButton.setText(channelLiveActivity.getString(R.string.player_reload_epg));
            channelLiveActivity.reloadEpgButton.setEnabled(true);
        }
    }

    /**
     * Shows a tag with the current stream resolution (e.g. "EXO: 1280x720");
     * hidden when width or height is not valid.
     */
    public static void showResolutionTag(ChannelLiveActivity channelLiveActivity, int width, int height, boolean vlc) {
        TextView textView = channelLiveActivity.resolutionTag;
        if (textView != null) {
            if (width > 0 && height > 0) {
                textView.setText((vlc ? "VLC: " : "EXO: ") + width + "x" + height);
                channelLiveActivity.resolutionTag.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the codec selector from decoderMode, ignoring case: "software" gets
     * LiveCodecSelector(1), "hardware" keeps the selector passed in, and any other value,
     * including "auto", gets LiveCodecSelector(0).
     */
    public static MediaCodecSelector resolveCodecSelector(ChannelLiveActivity activity, MediaCodecSelector selector) {
        if ("software".equalsIgnoreCase(activity.decoderMode)) {
            selector = new LiveCodecSelector(1);
        } else if (!"hardware".equalsIgnoreCase(activity.decoderMode)) {
            selector = new LiveCodecSelector(0);
        }
        return selector;
    }

    /**
     * Pauses only when ExoPlayer is neither idle (state 1) nor ended (state 4) and is set to play
     * when ready. Every other case calls play and sets manualResume, so an idle or ended player is
     * never paused here.
     */
    public static void togglePlayback() {
        SimpleExoPlayer exoPlayer = player;
        if (exoPlayer == null) {
            return;
        }
        int playbackState = exoPlayer.getPlaybackState();
        if (playbackState != 1 && playbackState != 4 && player.getPlayWhenReady()) {
            player.pause();
        } else {
            manualResume = true;
            player.play();
        }
    }

    // 0 for the platform software codecs, 1 for any other codec
    public static int codecRank(MediaCodecInfo info) {
        // "c2.android.aac.decoder" and "OMX.google.h264.decoder" rank 0 after lower-casing; a
        // vendor name such as "c2.vendor.avc.decoder" ranks 1, and so does a null name, which
        // becomes empty.
        String name = info.name;
        String lowerName = name == null ? "" : name.toLowerCase();
        return !lowerName.startsWith("c2.android.") && !lowerName.startsWith("omx.google.") ? 1 : 0;
    }

    /**
     * Converts dp to pixels by the display density, truncating; 16 dp at density 2.75 gives 44 px.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows or hides whichever indicator the loading style uses: the detailed overlay or the plain
     * spinner. Hiding also ends the channel-switch state.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            if (detailedLoading) {
                showLoadingOverlay();
            } else {
                loadingSpinner.setVisibility(View.VISIBLE);
            }
        } else {
            if (detailedLoading) {
                hideLoadingOverlay();
            } else {
                loadingSpinner.setVisibility(View.GONE);
            }
            if (isSwitchingChannel) {
                isSwitchingChannel = false;
            }
        }
    }

    /**
     * Enters picture-in-picture shaped like the video. If the picture-in-picture app op is not
     * allowed (any mode other than 0), it opens the system settings page for this package when one
     * resolves and returns. With an ExoPlayer video format it fixes the surface buffer to the
     * video size and sets the ratio; without one the builder keeps its previous ratio. It relies
     * on pipParamsBuilder, which onCreate only makes when picture-in-picture is supported and the
     * device is not a TV. A failure to enter is swallowed.
     */
    public final void enterPictureInPicture() {
        playerView.hideController();
        playerView.setControllerAutoShow(false);

        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:picture_in_picture", android.os.Process.myUid(), getPackageName());
        Format fmt = null;
        if (mode != 0) {
            Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.fromParts("package", getPackageName(), null));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return;
        }

        SimpleExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            fmt = exoPlayer.getVideoFormat();
        }
        if (fmt != null) {
            View videoSurfaceView = playerView.getVideoSurfaceView();
            if (videoSurfaceView instanceof SurfaceView) {
                ((SurfaceView) videoSurfaceView).getHolder().setFixedSize(fmt.width, fmt.height);
            }

            Rational ratio;
            // A 270-degree rotation swaps width and height so the window matches the upright
            // picture.
            if (fmt.rotationDegrees == 270) {
                ratio = new Rational(fmt.height, fmt.width);
            } else {
                ratio = new Rational(fmt.width, fmt.height);
            }

            // Clamp to the ratios PiP accepts
            if (ratio.floatValue() > maxPipRatio.floatValue()) {
                // A 1920x696 picture (about 2.76:1) is cut to 2.39:1, and a 9:32 portrait one is
                // raised to 100:239.
                ratio = maxPipRatio;
            } else if (ratio.floatValue() < minPipRatio.floatValue()) {
                ratio = minPipRatio;
            }

            pipParamsBuilder.setAspectRatio(ratio);
        }
        try {
            enterPictureInPictureMode(pipParamsBuilder.build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the picture-in-picture actions with one button whose tap broadcasts "media_control"
     * carrying control_type, the action the receiver registered on entering picture-in-picture
     * listens for. Distinct request codes keep the pending intents for different controls apart.
     * The title serves as both label and content description, and nothing is set while
     * pipParamsBuilder is null.
     */
    public final void updatePipAction(int iconRes, int titleRes, int controlType, int requestCode) {
        ArrayList list = new ArrayList<>();
        PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode,
                new Intent("media_control").putExtra("control_type", controlType), PendingIntent.FLAG_IMMUTABLE);
        Icon icon = Icon.createWithResource(this, iconRes);
        String title = getString(titleRes);
        list.add(new RemoteAction(icon, title, title, broadcast));
        try {
            if (pipParamsBuilder != null) {
                pipParamsBuilder.setActions(list);
                setPictureInPictureParams(pipParamsBuilder.build());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the URI that UriUtils.findSiblingMedia finds for the current media, or null. It only
     * searches when a scope folder is granted or the device is a TV box. With a scope, an
     * external-storage document URI is located through findDocument, while any other URI is
     * searched for inside the scope tree and the match's parent is used. On a TV box the URI's
     * scheme-specific part is treated as a file path and its parent folder is searched.
     */
    public final Uri resolveStreamUri() {
        PlaybackSettings settings = playbackSettings;
        Uri scope = settings.scopeUri;
        if (scope != null || isTvBox) {
            boolean tvBox = isTvBox;
            DocFile document;
            File file;
            if (!tvBox && scope != null) {
                if ("com.android.externalstorage.documents".equals(settings.mediaUri.getHost())) {
                    document = UriUtils.findDocument(this, playbackSettings.scopeUri, playbackSettings.mediaUri);
                } else {
                    TreeDocFile tree = DocFile.fromTreeUri(this, playbackSettings.scopeUri);
                    Uri mediaUri = playbackSettings.mediaUri;
                    TreeDocFile mediaDocument = new TreeDocFile(null);
                    mediaDocument.context = this;
                    mediaDocument.uri = mediaUri;
                    document = UriUtils.findInTree(tree, mediaDocument);
                }
                file = null;
            } else if (tvBox) {
                file = new File(playbackSettings.mediaUri.getSchemeSpecificPart());
                document = DocFile.fromFile(file);
            } else {
                document = null;
                file = null;
            }
            if (document != null) {
                DocFile found;
                if (!isTvBox) {
                    found = UriUtils.findSiblingMedia(document, document.parent);
                } else {
                    found = UriUtils.findSiblingMedia(document, DocFile.fromFile(file.getParentFile()));
                }
                if (found != null) {
                    return found.getUri();
                }
            }
        }
        return null;
    }

    /**
     * With system captions off, subtitles get a fixed look: white bold text, transparent
     * background and window, black outline edge, embedded styles honoured, scale 1.05. With
     * captions on, the user's system style and font scale apply and embedded styles are ignored.
     * Either way the text sits 5.33% of the view height above the bottom, and the size is
     * recomputed for the current orientation.
     */
    public final void applyCaptionStyle() {
        CaptioningManager cm = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
        SubtitleView subtitleView = playerView.getSubtitleView();
        if (!cm.isEnabled()) {
            captionScale = 1.05F;
            CaptionStyleCompat style = new CaptionStyleCompat(-1, 0, 0, 1, -16777216, Typeface.DEFAULT_BOLD);
            if (subtitleView != null) {
                subtitleView.setStyle(style);
                subtitleView.setApplyEmbeddedStyles(true);
            }
        } else {
            captionScale = cm.getFontScale();
            if (subtitleView != null) {
                subtitleView.setUserDefaultStyle();
                subtitleView.setApplyEmbeddedStyles(false);
            }
        }
        if (subtitleView != null) {
            subtitleView.setBottomPaddingFraction(0.05333333F);
        }
        updateSubtitleSize(getResources().getConfiguration().orientation);
    }

    /**
     * Builds a menu label from the track's label and language, e.g. "Main - English". A code the
     * locale cannot name, such as "xx", is shown upper-cased as "XX", and "und" is left out. If
     * both parts are empty, a numbered label is used, counting from one, so index 0 shows as track
     * 1.
     */
    public final String formatTrackLabel(Format format, int index) {
        StringBuilder builder = new StringBuilder();
        String label = format.label;
        if (label != null && !label.isEmpty()) {
            builder.append(format.label);
        }
        String language = format.language;
        if (language != null && !language.equals("und")) {
            String displayLanguage = new Locale(format.language).getDisplayLanguage();
            if (!displayLanguage.equals(format.language)) {
                if (builder.length() > 0) {
                    builder.append(" - ");
                }
                builder.append(displayLanguage);
            } else {
                if (builder.length() > 0) {
                    builder.append(" - ");
                }
                builder.append(format.language.toUpperCase());
            }
        }
        if (builder.length() == 0) {
            builder.append(getString(R.string.player_track_number, Integer.valueOf(index + 1)));
        }
        return builder.toString();
    }

    // Keeps subtitles inside the video area when it is pillarboxed
    public final void updateSubtitleMargins(Format format) {
        // Without a format the current margins are left untouched.
        if (format == null) {
            return;
        }
        Rational rational;
        if (format.rotationDegrees == 270) {
            rational = new Rational(format.height, format.width);
        } else {
            rational = new Rational(format.width, format.height);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Rational screenRatio = new Rational(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int margin;
        // Margins are added only in landscape (orientation 2) when the screen is wider than the
        // video. For a 2400x1080 screen showing 16:9 video: unit = 1080/9 = 120, video width =
        // 16*120 = 1920, so each side margin is (2400-1920)/2 = 240 px. Portrait or narrower
        // screens get zero margins.
        if (getResources().getConfiguration().orientation == 2 && screenRatio.floatValue() > rational.floatValue()) {
            int unit = displayMetrics.heightPixels / rational.getDenominator();
            int videoWidth = rational.getNumerator() * unit;
            margin = (displayMetrics.widthPixels - videoWidth) / 2;
        } else {
            margin = 0;
        }
        View subtitleView = playerView.getSubtitleView();
        // Padding is cleared so the margins alone decide where the subtitles sit.
        subtitleView.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();
        layoutParams.setMargins(margin, 0, margin, 0);
        subtitleView.setLayoutParams(layoutParams);
    }

    /**
     * Prefers the id of the list entry at streamIndex. When the list is missing, the index is out
     * of range or reading fails, it falls back to streamId, and to an empty string when that is
     * negative.
     */
    public final String getCurrentStreamId() {
        try {
            ArrayList list = this.streams;
            if (list != null) {
                int index = this.streamIndex;
                if (index >= 0 && index < list.size()) {
                    return String.valueOf(((LiveStreamGetterSetter) this.streams.get(this.streamIndex)).getStream_id());
                }
            }
        } catch (Exception ignored) {
        }
        int id = this.streamId;
        return id >= 0 ? String.valueOf(id) : "";
    }

    /**
     * Creates the store on first use and reuses it for the favourites and recently watched
     * lookups.
     */
    private LiveStreamStore getLiveStreamStore() {
        if (liveStreamStore == null) {
            liveStreamStore = new LiveStreamStore(this);
        }
        return liveStreamStore;
    }

    /**
     * Turns a guide timestamp into 24-hour "HH:mm" text in the preferred zone; text that does not
     * parse is returned unchanged, so the box shows the raw value instead of failing.
     */
    private String formatEpgTime(String raw) {
        try {
            Date date = epgDateFormat.parse(raw);
            java.text.DateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(AppPreferences.getTimeZone(this));
            raw = sdf.format(date);
        } catch (Exception ignored) {
        }
        return raw;
    }

    /**
     * Reports the audio choice for one group of renderers: with extGroup true only renderers whose
     * name contains "ffmpeg" count, with false only the others. The first matching audio renderer
     * (type 1) decides: Integer.MIN_VALUE when disabled, -1 when no override is set (automatic),
     * otherwise the override's group index. No selector, no mapped tracks or no matching renderer
     * also gives -1.
     */
    public final int findAudioTrackIndex(boolean extGroup) {
        MappingTrackSelector selector = trackSelector;
        if (selector != null) {
            MappingTrackSelector.MappedTrackInfo mapped = selector.getCurrentMappedTrackInfo();
            if (mapped != null) {
                for (int i = 0; i < mapped.getRendererCount(); i++) {
                    if (mapped.getRendererType(i) == 1) {
                        String rendererName = mapped.getRendererName(i);
                        // Together the two clauses require the renderer's ffmpeg match to equal
                        // extGroup.
                        if ((!rendererName.toLowerCase().contains("ffmpeg") || extGroup)
                                && (rendererName.toLowerCase().contains("ffmpeg") || !extGroup)) {
                            TrackGroupArray tg = mapped.getTrackGroups(i);
                            DefaultTrackSelector.SelectionOverride ov = trackSelector.getParameters()
                                    .getSelectionOverride(i, tg);
                            if (trackSelector.getParameters().getRendererDisabled(i)) {
                                return Integer.MIN_VALUE;
                            }
                            if (ov == null) {
                                return -1;
                            }
                            return ov.groupIndex;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same result codes as findAudioTrackIndex, taken from the first text renderer (type 3).
     */
    public final int findTextTrackIndex() {
        MappingTrackSelector selector = trackSelector;
        if (selector != null) {
            MappingTrackSelector.MappedTrackInfo mapped = selector.getCurrentMappedTrackInfo();
            if (mapped != null) {
                for (int i = 0; i < mapped.getRendererCount(); i++) {
                    if (mapped.getRendererType(i) == 3) {
                        TrackGroupArray tg = mapped.getTrackGroups(i);
                        DefaultTrackSelector.SelectionOverride ov = trackSelector.getParameters()
                                .getSelectionOverride(i, tg);
                        if (trackSelector.getParameters().getRendererDisabled(i)) {
                            return Integer.MIN_VALUE;
                        }
                        if (ov == null) {
                            return -1;
                        }
                        return ov.groupIndex;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Builds a label for the settings menu. For text (type 3) it returns off, auto, or the chosen
     * group's label. For audio (type 1) it looks only at renderers without "ffmpeg" in the name
     * and returns auto or the override's label, never off. An override pointing past the available
     * groups falls back to auto, and any other type gives an empty string.
     */
    public final String getTrackLabel(int type) {
        if (type == 3) {
            int textIdx = findTextTrackIndex();
            if (textIdx == Integer.MIN_VALUE) {
                return getString(R.string.player_settings_off);
            }
            if (textIdx == -1) {
                return getString(R.string.player_settings_auto);
            }
            MappingTrackSelector selector = trackSelector;
            if (selector != null) {
                MappingTrackSelector.MappedTrackInfo mapped = selector.getCurrentMappedTrackInfo();
                if (mapped != null) {
                    for (int i = 0; i < mapped.getRendererCount(); i++) {
                        if (mapped.getRendererType(i) == 3) {
                            TrackGroupArray tg = mapped.getTrackGroups(i);
                            if (textIdx >= 0 && textIdx < tg.length) {
                                return formatTrackLabel(tg.get(textIdx).getFormat(0), textIdx);
                            }
                        }
                    }
                }
            }
            return getString(R.string.player_settings_auto);
        }
        if (type == 1) {
            MappingTrackSelector selector = trackSelector;
            if (selector == null) {
                return getString(R.string.player_settings_auto);
            }
            MappingTrackSelector.MappedTrackInfo mapped = selector.getCurrentMappedTrackInfo();
            if (mapped == null) {
                return getString(R.string.player_settings_auto);
            }
            for (int i = 0; i < mapped.getRendererCount(); i++) {
                if (mapped.getRendererType(i) == 1
                        && !mapped.getRendererName(i).toLowerCase().contains("ffmpeg")) {
                    TrackGroupArray tg = mapped.getTrackGroups(i);
                    DefaultTrackSelector.SelectionOverride ov = trackSelector.getParameters()
                            .getSelectionOverride(i, tg);
                    if (ov == null) {
                        return getString(R.string.player_settings_auto);
                    }
                    int gi = ov.groupIndex;
                    if (gi >= 0 && gi < tg.length) {
                        return formatTrackLabel(tg.get(gi).getFormat(0), gi);
                    }
                }
            }
            return getString(R.string.player_settings_auto);
        }
        return "";
    }

    /**
     * Requests the short guide for one stream from the server's player API with the spinner shown;
     * ShortEpgListener and its error listener handle the reply. When AccessChecker reports a block
     * for the configured detection setting and package list, the VPN dialog is shown and nothing
     * is sent. The request allows 80 seconds and one retry.
     */
    public final void loadShortEpg(int id, String user, String pass) {
        SettingsPrefs settings = SettingsPrefs.provider.settingsFor(this);
        if (AccessChecker.isBlocked(this, settings.isVpnDetectionEnabled(), settings.getBlockedPackages())) {
            showVpnDialog();
            return;
        }
        epgLoader.setVisibility(View.VISIBLE);
        noEpgLayout.setVisibility(View.GONE);
        StringBuilder builder = new StringBuilder();
        ConfigHelper.appendAll(builder, serverUrl, "/player_api.php?username=", user, "&password=");
        String url = builder.append(pass).append("&action=get_short_epg&stream_id=").append(id)
                .append(AppState.authSuffix(this)).toString();
        ShortEpgListener listener = new ShortEpgListener(this);
        ShortEpgErrorListener errorListener = new ShortEpgErrorListener(this);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        RequestHolder.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * Sends the same request as loadShortEpg, but leaves the guide spinner alone, empties epgList
     * first and hands the reply to ChannelEpgListener.
     */
    public final void loadStreamEpg(int id, String user, String pass) {
        SettingsPrefs settings = SettingsPrefs.provider.settingsFor(this);
        if (AccessChecker.isBlocked(this, settings.isVpnDetectionEnabled(), settings.getBlockedPackages())) {
            showVpnDialog();
            return;
        }
        epgList = new ArrayList<>();

        StringBuilder sb = new StringBuilder();
        ConfigHelper.appendAll(sb, serverUrl, "/player_api.php?username=", user, "&password=");
        String url = sb.append(pass).append("&action=get_short_epg&stream_id=").append(id)
                .append(AppState.authSuffix(this)).toString();
        ChannelEpgListener listener = new ChannelEpgListener(this);
        ChannelEpgErrorListener errorListener = new ChannelEpgErrorListener();
        ApiStringRequest sr = new ApiStringRequest(Request.Method.GET, url, listener, errorListener);
        sr.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));
        RequestHolder.getInstance(this).addRequest(sr);
    }

    /**
     * Fetches one category's live streams from the server; LiveCategoryStreamsListener and its
     * error listener handle the reply. The request allows 120 seconds and one retry, and a failure
     * to queue it is swallowed.
     */
    public final void loadLiveStreams(int category) {
        ApiStringRequest request = new ApiStringRequest(0,
                serverUrl + "/player_api.php?username=" + username + "&password=" + password
                        + "&action=get_live_streams&category_id=" + category + AppState.authSuffix(this),
                new LiveCategoryStreamsListener(this), new LiveCategoryStreamsErrorListener(this));
        ConfigHelper.setRetry(120000, 1, 1.0F, request);
        try {
            RequestHolder.getInstance(getApplicationContext()).addRequest(request);
        } catch (Exception ignored) {
        }
    }

    /**
     * Error path used by the VLC engine. The first error only switches to the fallback user agent,
     * resets the retry count and reloads at once. Each later error posts a retry runnable after
     * attempt seconds (1 s for the first, up to 5 s for the fifth). The sixth stops retrying,
     * hides loading and shows the message: in the detailed overlay when that style is active,
     * otherwise in the error layout and the player view.
     */
    public final void onPlaybackError(int code, String reason) {
        if (isFinishing()) return;
        Log.e("PLAYER_DEBUG", "VLC live onError reason=" + reason + " code=" + code
                + " useFallbackUa=" + useFallbackUserAgent + " retry=" + retryCount);
        if (!useFallbackUserAgent) {
            useFallbackUserAgent = true;
            retryCount = 0;
            if (vlcEngine != null) {
                MediaConfig config = buildSourceConfig();
                vlcEngine.load(config);
                vlcEngine.play();
            }
            return;
        }

        // The reason goes through AppState.friendlyError; a null reason uses the generic playback
        // error text.
        String uiError;
        if (reason != null) {
            uiError = AppState.friendlyError(reason);
        } else {
            uiError = getString(R.string.player_error_playback);
        }

        int attempt = retryCount + 1;
        retryCount = attempt;
        Handler handler = errorHandler;
        if (attempt <= MAX_PLAYER_RETRIES) {
            long delay = Math.min(8000L, attempt * 1000L);
            // Clearing first keeps at most one retry pending, so a burst of errors cannot stack
            // retries.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new LivePlayerRunnable(this, 2), delay);
            return;
        }

        handler.removeCallbacksAndMessages(null);
        setLoadingVisible(false);

        // showPlaybackError returns false when the detailed overlay is not in use, and only then
        // is the plain error layout filled.
        if (!showPlaybackError(uiError)) {
            hideLoadingOverlay();
            if (errorMessage != null)
                errorMessage.setText(uiError);
            if (playerView != null) {
                playerView.setCustomErrorMessage(uiError);
                playerView.setShutterBackgroundColor(Color.BLACK);
            }
            if (errorLayout != null)
                errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the audio sync panel, cancels its auto-hide, saves the delay for the current stream
     * and restores the controller timeout: the normal timeout while ExoPlayer plays, otherwise -1
     * so the controller stays until hidden. With VLC the player is null, so -1 is chosen.
     */
    public final void hideAudioSyncOverlay() {
        if (audioSyncOverlay != null) audioSyncOverlay.setVisibility(View.GONE);
        audioSyncVisible = false;
        if (audioSyncHandler != null) audioSyncHandler.removeCallbacksAndMessages(null);
        saveAudioDelay();
        audioSyncClosed = true;
        if (player != null && player.isPlaying()) {
            playerView.setControllerShowTimeoutMs(controllerTimeoutMs);
        } else {
            playerView.setControllerShowTimeoutMs(-1);
        }
    }

    /**
     * Also stops the ticker, so the overlay text stops updating while hidden.
     */
    public final void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
        if (loadingHandler != null && loadingTicker != null) {
            loadingHandler.removeCallbacks(loadingTicker);
        }
    }

    /**
     * Re-applies full screen on the main layout. TV gets the sticky immersive flag (4096), other
     * devices the plain immersive flag (2048), each combined with the same layout and hide flags
     * onCreate puts on the decor view. onResume and onWindowFocusChanged call this after the bars
     * may have been shown again.
     */
    public final void hideSystemUi() {
        ((RelativeLayout) findViewById(R.id.main_layout))
                .setSystemUiVisibility((AppState.isTv ? 4096 : 2048) | 0x307);
    }

    /**
     * Builds the engine for playbackSettings.mediaUri. The VLC branch hides ExoPlayer's surface
     * and shutter, detaches ExoPlayer from the view, drops the loudness enhancer, loads the media
     * and starts a progress updater for the time bar and play button. The other branch builds a
     * new ExoPlayer with a track selector, HTTP source, buffering rules, a source type chosen by
     * streamFormat, a media session and an optional debug overlay. Both resume when releasePlayers
     * left wasPlaying set and reapply the saved resize mode.
     */
    public final void preparePlayer() {
        if (vlcEngine == null) {
            // The engine choice is made only while vlcEngine is null; an existing engine is
            // reused.
            vlcEngine = PlayerEngineFactory.getEngineType(this, 1) == PlayerEngine.VLC && ColorUtil.isVlcSupported()
                    ? PlayerEngineFactory.createVlcEngine(this) : null;
        }
        if (vlcEngine != null) {
            usingVlc = true;
            if (!isFinishing() && vlcEngine != null) {
                if (vlcSurface == null) {
                    vlcSurface = (SurfaceView) findViewById(R.id.vlc_surface);
                }
                if (vlcSurface != null) {
                    try {
                        // Places the VLC surface in front of other media surfaces while staying
                        // behind the window's views, so the controller still draws over it.
                        vlcSurface.setZOrderMediaOverlay(true);
                    } catch (Exception ignored) {
                    }
                }
                decoderMode = AppPreferences.getInstance(this).getDecoderMode();
                debugOverlayEnabled = AppPreferences.getInstance(this).isDebugOverlayEnabled();
                Uri mediaUri = playbackSettings.mediaUri;
                // A media URI that is neither available content nor a stream URI leaves hasMedia
                // false, and the branch only shows the controller.
                hasMedia = mediaUri != null && (PlayerUtils.isContentAvailable(this, mediaUri)
                        || PlayerUtils.isStreamUri(playbackSettings.mediaUri));
                if (vlcSurface != null) {
                    vlcSurface.setVisibility(View.VISIBLE);
                }
                // VLC renders on its own surface, so hide the ExoPlayer surface and shutter
                try {
                    View videoSurfaceView = playerView != null ? playerView.getVideoSurfaceView() : null;
                    if (videoSurfaceView != null) {
                        videoSurfaceView.setVisibility(View.GONE);
                    }
                    View shutter = playerView != null ? playerView.findViewById(R.id.exo_shutter) : null;
                    if (shutter != null) {
                        shutter.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
                if (playerView != null) {
                    playerView.setPlayer(null);
                }
                loudnessEnabled = false;
                if (loudnessEnhancer != null) {
                    try {
                        loudnessEnhancer.release();
                    } catch (Exception ignored) {
                    }
                    loudnessEnhancer = null;
                }
                boostLevel = 0;
                vlcEngine.setListener(vlcListener);
                if (vlcSurface != null) {
                    vlcEngine.attachSurface(vlcSurface);
                }
                if (hasMedia) {
                    if (playerView != null) {
                        playerView.setResizeMode(playbackSettings.resizeMode);
                    }
                    MediaConfig config = buildSourceConfig();
                    vlcEngine.load(config);
                    mediaPrepared = true;
                    firstLoad = true;
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    hideLoadingError();
                    if (detailedLoading) {
                        showLoadingOverlay();
                    }
                    if (pipButton != null) {
                        PlayerUtils.setButtonEnabled(this, pipButton, true);
                    }
                    PlayerUtils.setButtonEnabled(this, aspectRatioButton, true);
                    ((DoubleTapPlayerViewSky) playerView).setDoubleTapEnabled(true);
                    mediaFolderUri = resolveStreamUri();
                    // The old updater is stopped before being replaced so two tickers never drive
                    // the same views.
                    if (vlcProgress != null) {
                        vlcProgress.running = false;
                        vlcProgress.handler.removeCallbacks(vlcProgress.ticker);
                    }
                    vlcProgress = new VlcProgressUpdater(vlcEngine,
                            timeBar instanceof DefaultTimeBar ? (DefaultTimeBar) timeBar : null, playPauseButton,
                            (TextView) playerView.findViewById(R.id.exo_position), durationText, new LivePlayerRunnable(this, 1));
                    vlcProgress.start();
                    vlcEngine.play();
                    vlcEngine.setSpeed(playbackSpeed);
                } else if (playerView != null) {
                    playerView.showController();
                }
                if (wasPlaying) {
                    wasPlaying = false;
                    vlcEngine.play();
                }
                int mode = resizeMode = playbackSettings.resizeMode;
                if (playerView != null) {
                    playerView.setResizeMode(mode);
                }
                if (vlcEngine != null) {
                    // Resize mode 1 maps to 16:9, 2 to 4:3, 3 to fill and 4 to crop; any other
                    // value, including 0, maps to fit.
                    int scale = resizeMode;
                    vlcEngine.setVideoScale(scale != 1 ? scale != 2 ? scale != 3 ? scale != 4
                            ? VideoScaleMode.FIT : VideoScaleMode.CROP : VideoScaleMode.FILL
                            : VideoScaleMode.FOUR_THREE : VideoScaleMode.SIXTEEN_NINE);
                }
            }
            return;
        }
        usingVlc = false;
        Uri mediaUri = playbackSettings.mediaUri;
        hasMedia = mediaUri != null && (PlayerUtils.isContentAvailable(this, mediaUri)
                || PlayerUtils.isStreamUri(playbackSettings.mediaUri));
        // A fresh selector per player; preferred audio languages follow the system locale list in
        // order as three-letter ISO codes, so a device set to English then French prefers "eng",
        // then "fra".
        trackSelector = new DefaultTrackSelector(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < locales.size(); i++) {
                list.add(locales.get(i).getISO3Language());
            }
            DefaultTrackSelector selector = trackSelector;
            selector.setParameters(selector.buildUponParameters()
                    .setPreferredAudioLanguages((String[]) list.toArray(new String[0])));
        } else {
            Locale locale = Resources.getSystem().getConfiguration().locale;
            DefaultTrackSelector selector = trackSelector;
            selector.setParameters(selector.buildUponParameters().setPreferredAudioLanguage(locale.getISO3Language()));
        }
        decoderMode = AppPreferences.getInstance(this).getDecoderMode();
        debugOverlayEnabled = AppPreferences.getInstance(this).isDebugOverlayEnabled();
        DefaultRenderersFactory renderersFactory = new LiveRenderersFactory(this, this, this).setExtensionRendererMode(extensionRendererMode)
                .setEnableDecoderFallback(true);
        // Searches 282000 bytes, which is 1500 transport stream packets of 188 bytes, when looking
        // for timestamps in TS streams.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setTsExtractorTimestampSearchBytes(282000);
        String savedUserAgent = AppPreferences.getInstance(this).prefs.getString("userAgent", "");
        // The browser-like agent is used only after onPlaybackError switched to it; otherwise the
        // saved "userAgent" preference is sent.
        String userAgent = useFallbackUserAgent
                ? "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
                : savedUserAgent;
        DefaultBandwidthMeter meter = DefaultBandwidthMeter.getSingletonInstance(this);
        // Connection attempts give up after 8 s and reads after 60 s; redirects between http and
        // https are followed, and every request asks for a kept-alive connection.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                .setConnectTimeoutMs(8000).setReadTimeoutMs(60000).setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(Collections.singletonMap("Connection", "keep-alive"));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, meter, httpFactory);
        // Every source built below reads through this wrapper rather than through the default
        // factory directly.
        ByteCountingDataSourceFactory sourceFactory = new ByteCountingDataSourceFactory(this, dataSourceFactory);
        // Keeps at least 30 s and at most 60 s buffered, starts playback after 1.5 s and resumes
        // after a rebuffer once 5 s are buffered.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(30000, 60000, 1500, 5000)
                .build();
        LiveLoadErrorPolicy errorPolicy = new LiveLoadErrorPolicy();
        // Fallback minimum and maximum speed are both 1.0, so when a live stream gives no speed
        // range, playback never speeds up or slows down to chase the live edge.
        DefaultLivePlaybackSpeedControl speedControl = new DefaultLivePlaybackSpeedControl.Builder()
                .setFallbackMinPlaybackSpeed(1.0F).setFallbackMaxPlaybackSpeed(1.0F).build();
        Uri uri = playbackSettings.mediaUri;
        BaseMediaSource source;
        SimpleExoPlayer exoPlayer;
        // "mp4" and any unknown format, including the "embed" the channel methods set, use a
        // progressive source with the custom extractors; "dash" and "m3u8" use their adaptive
        // sources, HLS with chunkless preparation.
        if (streamFormat.equals("mp4")) {
            exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                    .setLoadControl(loadControl).setLivePlaybackSpeedControl(speedControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory)).build();
            source = new ProgressiveMediaSource.Factory(sourceFactory, extractorsFactory)
                    .setLoadErrorHandlingPolicy(errorPolicy).createMediaSource(MediaItem.fromUri(uri));
        } else if (streamFormat.equals("dash")) {
            exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                    .setLoadControl(loadControl).setLivePlaybackSpeedControl(speedControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(sourceFactory)).build();
            source = new DashMediaSource.Factory(sourceFactory).setLoadErrorHandlingPolicy(errorPolicy)
                    .createMediaSource(MediaItem.fromUri(uri));
        } else if (streamFormat.equals("m3u8")) {
            exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                    .setLoadControl(loadControl).setLivePlaybackSpeedControl(speedControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(sourceFactory)).build();
            source = new HlsMediaSource.Factory(sourceFactory).setAllowChunklessPreparation(true)
                    .setLoadErrorHandlingPolicy(errorPolicy).createMediaSource(MediaItem.fromUri(uri));
        } else {
            exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                    .setLoadControl(loadControl).setLivePlaybackSpeedControl(speedControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory)).build();
            source = new ProgressiveMediaSource.Factory(sourceFactory, extractorsFactory)
                    .setLoadErrorHandlingPolicy(errorPolicy).createMediaSource(MediaItem.fromUri(uri));
        }
        MediaSource[] sources = {source};
        MergingMediaSource mergingSource = new MergingMediaSource(sources);
        // Usage 1 is media and content type 3 is movie; true lets the player handle audio focus
        // itself.
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(3).build(), true);
        restoreAudioDelay();
        mediaSession = new MediaSessionCompat(this, getString(R.string.app_name), null, null);
        MediaSessionConnector connector = new MediaSessionConnector(mediaSession);
        connector.setPlayer(exoPlayer);
        connector.setMediaButtonEventHandler(new LivePlayerCallbacks(this, 0));
        connector.setMediaMetadataProvider(new LivePlayerCallbacks(this, 1));
        loudnessEnabled = false;
        if (hasMedia) {
            playerView.setResizeMode(playbackSettings.resizeMode);
            MediaItem.Builder builder = new MediaItem.Builder().setUri(playbackSettings.mediaUri)
                    .setMimeType(playbackSettings.mimeType);
            Uri subtitleUri = playbackSettings.subtitleUri;
            if (subtitleUri != null && PlayerUtils.isContentAvailable(this, subtitleUri)) {
                String mimeType = UriUtils.getSubtitleMimeType(playbackSettings.subtitleUri);
                String language = UriUtils.getSubtitleLanguage(playbackSettings.subtitleUri);
                // A file-name label is set only when no language could be derived from the
                // subtitle URI.
                String label = language == null ? PlayerUtils.getFileName(this, playbackSettings.subtitleUri) : null;
                builder.setSubtitles(Collections.singletonList(
                        new MediaItem.Subtitle(playbackSettings.subtitleUri, mimeType, language, 1, 128, label)));
            }
            exoPlayer.setMediaItem(builder.build());
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            try {
                // A new audio session ties the loudness enhancer to this player's output; if
                // creating it throws, the player keeps its default session.
                int audioSessionId = C.generateAudioSessionIdV21(this);
                loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
                exoPlayer.setAudioSessionId(audioSessionId);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaPrepared = true;
            // Recorded before seeking to the saved position for this media.
            startAtZero = playbackSettings.getPosition() == 0L;
            exoPlayer.seekTo(playbackSettings.getPosition());
            if (pipButton != null) {
                PlayerUtils.setButtonEnabled(this, pipButton, true);
            }
            PlayerUtils.setButtonEnabled(this, aspectRatioButton, true);
            ((DoubleTapPlayerViewSky) playerView).setDoubleTapEnabled(true);
            mediaFolderUri = resolveStreamUri();
            // Pauses when audio output becomes noisy, such as headphones being unplugged.
            exoPlayer.setHandleAudioBecomingNoisy(true);
            mediaSession.setActive(true);
        }
        exoPlayer.prepare(mergingSource);
        exoPlayer.addListener(playerListener);
        // The speed chosen in the player settings stays for the next channels.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
        player = exoPlayer;
        firstLoad = true;
        if (detailedLoading) {
            showLoadingOverlay();
        }
        playerView.setPlayer(player);
        // Labeled block so a failure to attach the new overlay can skip the analytics listener and
        // the first debug update.
        debugSetup:
        {
            if (!debugOverlayEnabled) {
                if (debugOverlay != null) {
                    debugOverlay.setVisibility(View.GONE);
                }
            } else if (player != null) {
                if (debugOverlay != null) {
                    debugOverlay.setVisibility(View.VISIBLE);
                }
                if (debugOverlay == null) {
                    debugOverlay = new TextView(this);
                    debugOverlay.setTextColor(-256);
                    debugOverlay.setTextSize(9.0F);
                    debugOverlay.setTypeface(Typeface.MONOSPACE);
                    debugOverlay.setBackgroundColor(-1728053248);
                    debugOverlay.setPadding(10, 6, 10, 6);
                    try {
                        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The overlay sits in the top-left corner, offset by the margins below.
                        params.gravity = Gravity.TOP | Gravity.START;
                        params.topMargin = 60;
                        params.leftMargin = 24;
                        content.addView(debugOverlay, params);
                    } catch (Exception e) {
                        debugOverlay = null;
                        break debugSetup;
                    }
                }
                player.addAnalyticsListener(new DebugOverlayAnalyticsListener(this));
                updateDebugInfo();
            }
        }
        if (wasPlaying) {
            wasPlaying = false;
            player.play();
        }
        // On TV, with the lists showing, focus goes back to the channel row the adapter last
        // recorded.
        if (AppState.isTv && firstLayout.getVisibility() == View.VISIBLE) {
            View focused = StreamAdapter.focusedView;
            if (focused != null) {
                focused.setFocusableInTouchMode(true);
                StreamAdapter.focusedView.requestFocus();
            }
        }
        int mode = resizeMode = playbackSettings.resizeMode;
        playerView.setResizeMode(mode);
    }

    /**
     * Picture-in-picture needs API 26 and the system feature; both must hold.
     */
    public final boolean supportsPictureInPicture() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature("android.software.picture_in_picture");
    }

    /**
     * Finds the named source and reports whether its last update is at least a day old, counted in
     * whole hours: 30 hours ago is stale, 23 h 59 min is not. A missing, empty or unparsable
     * timestamp counts as stale, and an unknown source name does not. The timestamp must follow
     * "dd/MM/yyyy HH:mm".
     */
    public final boolean isEpgStale(String sourceName) {
        for (Object item : EpgSourceManager.getInstance(this).getSources()) {
            EpgSource epgSource = (EpgSource) item;
            if (epgSource.getName().equals(sourceName)) {
                String lastUpdated = epgSource.getLastUpdated();
                if (lastUpdated != null && !lastUpdated.isEmpty()) {
                    try {
                        Date parse = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(lastUpdated);
                        if (parse != null) {
                            return (System.currentTimeMillis() - parse.getTime()) / 3600000L >= 24L;
                        }
                        return false;
                    } catch (ParseException e) {
                        Log.e("ChannelLiveActivity", "Error parsing lastUpdated: " + e.getMessage());
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the guide spinner and starts a background thread that reads this channel from the
     * named source through BackgroundTask. A null or empty channel id, or the literal text "null"
     * or "NULL", skips the thread and shows the no-guide layout with all boxes hidden.
     */
    public final void loadEpgForChannel(String sourceName, String channelId) {
        epgLoader.setVisibility(View.VISIBLE);
        noEpgLayout.setVisibility(View.GONE);
        if (channelId != null && !channelId.isEmpty() && !channelId.equals("null") && !channelId.equals("NULL")) {
            EpgSourceManager repository = EpgSourceManager.getInstance(this);
            new Thread(new BackgroundTask(this, repository, sourceName, channelId, 0)).start();
            return;
        }
        epgLoader.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.VISIBLE);
        epgBox1.setVisibility(View.GONE);
        epgBox2.setVisibility(View.GONE);
        epgBox3.setVisibility(View.GONE);
        epgBox4.setVisibility(View.GONE);
    }

    // Plays the next stream in the list
    public final void nextChannel() {
        // Does nothing at the last index. The order matters: the guide request and URL use the new
        // index, then the old stream's audio delay is saved before streamId changes, then the
        // media is swapped and reloadStream plays it.
        if (streamIndex < streams.size() - 1) {
            retryCount = 0;
            // While an error is showing, a black shutter covers the video area during the switch;
            // otherwise the shutter is transparent.
            if (errorLayout.getVisibility() == View.VISIBLE) {
                playerView.setShutterBackgroundColor(Color.BLACK);
            } else {
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            }
            int index = ++streamIndex;
            loadStreamEpg(((LiveStreamGetterSetter) streams.get(index)).getStream_id(), username, password);
            // "native" and any unknown preference give the server URL followed by user, password
            // and stream id; ".m3u8" inserts the "live" segment before the credentials and appends
            // ".m3u8". Both end with the auth suffix.
            if (streamFormatPref.equals("native")) {
                streamUrl = serverUrl + "/" + username + "/" + password + "/"
                        + ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id() + AppState.authSuffix(this);
                streamFormat = "embed";
            } else if (streamFormatPref.equals(".m3u8")) {
                streamUrl = serverUrl + "/" + streamType + "/" + username + "/" + password + "/"
                        + ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id() + ".m3u8"
                        + AppState.authSuffix(this);
                streamFormat = "m3u8";
            } else {
                streamUrl = serverUrl + "/" + username + "/" + password + "/"
                        + ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id() + AppState.authSuffix(this);
                streamFormat = "embed";
            }
            StreamAdapter adapter = streamAdapter;
            // If the adapter already highlights the new index the highlight is cleared; otherwise
            // it moves to that index.
            if (adapter.selectedPosition == streamIndex) {
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
            } else {
                adapter.selectedPosition = streamIndex;
                adapter.notifyDataSetChanged();
            }
            channelName.setText(((LiveStreamGetterSetter) streams.get(streamIndex)).getName());
            playerTitle.setText(((LiveStreamGetterSetter) streams.get(streamIndex)).getName());
            saveAudioDelay();
            streamId = ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id();
            errorLayout.setVisibility(View.GONE);
            playbackSettings.setMedia(this, Uri.parse(streamUrl), streamFormat);
            updateSourceUri();
            isSwitchingChannel = true;
            applyCaptionStyle();
            reloadStream();
            // Set so the next key-driven controller show focuses the button that was just used.
            focusButton = nextButton;
        }
    }

    /**
     * Sets the favourite flag on the first app-wide stream with this id and refreshes the category
     * list; an unknown id only triggers the refresh.
     */
    public final void updateFavourite(int id, boolean fave) {
        List<LiveStreamGetterSetter> liveStreams = AppState.allData.getLiveStreamGetterSetters();
        LiveStreamGetterSetter found = null;
        for (LiveStreamGetterSetter stream : liveStreams) {
            if (stream.getStream_id() == id) {
                found = stream;
                break;
            }
        }
        if (found != null) {
            found.setFave(fave);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Always starts the new category at its first channel, shows the list loader and links the
     * focus chain between the two lists at the chosen position.
     */
    public final void selectCategory(int position, int category) {
        streamIndex = 0;
        loader.setVisibility(View.VISIBLE);
        loadCategoryStreams(category);
        ColorUtil.updateFocusChain((RecyclerView) categoryList, (RecyclerView) channelList, position);
    }

    // Plays the previous stream in the list
    public final void previousChannel() {
        // Does nothing at index 0. Same steps as nextChannel, except that the reload starts before
        // the list highlight and titles are updated.
        if (streamIndex > 0) {
            retryCount = 0;
            if (errorLayout.getVisibility() == View.VISIBLE) {
                playerView.setShutterBackgroundColor(Color.BLACK);
            } else {
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            }
            int index = --streamIndex;
            loadStreamEpg(((LiveStreamGetterSetter) streams.get(index)).getStream_id(), username, password);
            if (streamFormatPref.equals("native")) {
                streamUrl = serverUrl + "/" + username + "/" + password + "/"
                        + ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id() + AppState.authSuffix(this);
                streamFormat = "embed";
            } else if (streamFormatPref.equals(".m3u8")) {
                streamUrl = serverUrl + "/" + streamType + "/" + username + "/" + password + "/"
                        + ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id() + ".m3u8"
                        + AppState.authSuffix(this);
                streamFormat = "m3u8";
            } else {
                streamUrl = serverUrl + "/" + username + "/" + password + "/"
                        + ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id() + AppState.authSuffix(this);
                streamFormat = "embed";
            }
            // Saved before streamId changes so the delay is stored under the stream being left.
            saveAudioDelay();
            streamId = ((LiveStreamGetterSetter) streams.get(streamIndex)).getStream_id();
            errorLayout.setVisibility(View.GONE);
            playbackSettings.setMedia(this, Uri.parse(streamUrl), streamFormat);
            updateSourceUri();
            isSwitchingChannel = true;
            applyCaptionStyle();
            reloadStream();
            StreamAdapter adapter = streamAdapter;
            if (adapter.selectedPosition == streamIndex) {
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
            } else {
                adapter.selectedPosition = streamIndex;
                adapter.notifyDataSetChanged();
            }
            channelName.setText(((LiveStreamGetterSetter) streams.get(streamIndex)).getName());
            playerTitle.setText(((LiveStreamGetterSetter) streams.get(streamIndex)).getName());
            focusButton = prevButton;
        }
    }

    /**
     * Swaps the stream on the engine already running. VLC: when the media URI is a stream URI it
     * cancels pending retries, resets the retry count, loads and plays. ExoPlayer: with no player
     * it builds one through preparePlayer; otherwise it stops, clears items and plays the new URI,
     * keeping the view's resize mode. A URI that is not a stream URI leaves VLC untouched and
     * ExoPlayer stopped.
     */
    public final void reloadStream() {
        // VLC path
        if (vlcEngine != null) {
            Uri mediaUri = playbackSettings.mediaUri;
            hasMedia = mediaUri != null && PlayerUtils.isStreamUri(mediaUri);
            if (hasMedia) {
                retryCount = 0;
                errorHandler.removeCallbacksAndMessages(null);
                hideLoadingError();
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
                MediaConfig config = buildSourceConfig();
                vlcEngine.load(config);
                vlcEngine.play();
                mediaPrepared = true;
                firstLoad = true;
                if (detailedLoading) showLoadingOverlay();
                mediaFolderUri = resolveStreamUri();
                if (pipButton != null) PlayerUtils.setButtonEnabled(this, pipButton, true);
                PlayerUtils.setButtonEnabled(this, aspectRatioButton, true);
            }
            return;
        }
        // ExoPlayer path
        if (player == null) {
            preparePlayer();
            return;
        }
        // Read before stopping so the mode survives the swap; it is also written back to the
        // settings below.
        int oldResizeMode = playerView.getResizeMode();
        player.stop();
        player.clearMediaItems();
        // Loads the delay stored for the new streamId, after the previous stream's delay was saved
        // before streamId changed.
        restoreAudioDelay();
        Uri mediaUri = playbackSettings.mediaUri;
        hasMedia = mediaUri != null && PlayerUtils.isStreamUri(mediaUri);
        if (hasMedia) {
            MediaItem.Builder builder = new MediaItem.Builder()
                    .setUri(playbackSettings.mediaUri)
                    .setMimeType(playbackSettings.mimeType);
            player.setMediaItem(builder.build());
            player.prepare();
            player.play();
            playerView.setResizeMode(oldResizeMode);
            playbackSettings.resizeMode = oldResizeMode;
            mediaPrepared = true;
            mediaFolderUri = resolveStreamUri();
            if (pipButton != null) PlayerUtils.setButtonEnabled(this, pipButton, true);
            PlayerUtils.setButtonEnabled(this, aspectRatioButton, true);
        }
    }

    /**
     * Entry point when a channel is picked. When the "max_connections" preference is above 1 it
     * broadcasts "media_control", resets the guide panel, sets the titles and calls startChannel
     * directly. Otherwise it first asks the download manager for its downloads, creating and
     * storing the manager if none exists, and SingleConnectionCallback continues with the same
     * arguments. A non-numeric preference value throws NumberFormatException.
     */
    public final void playChannel(LiveStreamGetterSetter liveStreamGetterSetter, int index, int id, String name, boolean fullScreen) {
        if (Integer.parseInt(AppPrefs.get(this).prefs.getString("max_connections", "1")) > 1) {
            sendBroadcast(new Intent("media_control"));
            channelName.setVisibility(View.VISIBLE);
            selectChannelText.setVisibility(View.GONE);
            selectChannelText2.setVisibility(View.GONE);
            reloadEpgButton.setVisibility(View.GONE);
            epgLoader.setVisibility(View.GONE);
            noEpgLayout.setVisibility(View.GONE);
            epgBox1.setVisibility(View.GONE);
            epgBox2.setVisibility(View.GONE);
            epgBox3.setVisibility(View.GONE);
            epgBox4.setVisibility(View.GONE);
            if (epgProgress != null) epgProgress.setVisibility(View.GONE);

            if (getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("isProviderValid", "1").equals("0")) {
                unknownProviderText.setVisibility(View.VISIBLE);
            }
            channelName.setText(name);
            playerTitle.setText(name);
            startChannel(liveStreamGetterSetter, index, id, fullScreen);
        } else {
            Fetch fetch = AppState.fetch;
            if (fetch == null) {
                AppState.isTv = AppState.isTvDevice(this);
                FetchConfiguration configuration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                        .enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
                (AppState.fetch = Fetch.Impl.getInstance(configuration))
                        .getDownloads(new SingleConnectionCallback(this, name, liveStreamGetterSetter, index, id, fullScreen, 0));
            } else {
                fetch.getDownloads(new SingleConnectionCallback(this, name, liveStreamGetterSetter, index, id, fullScreen, 1));
            }
        }
    }

    /**
     * Builds four lines, e.g. "DEC name", "FMT name", "reconnect=0  prepare=1  err=0" and
     * "dropped=0", and posts them to the overlay so the text is set from the view's own queue.
     */
    public final void updateDebugInfo() {
        if (debugOverlay == null) return;

        String text = "DEC " + decoderName
                + "\nFMT " + formatName
                + "\nreconnect=" + reconnectCount
                + "  prepare=" + prepareCount
                + "  err=" + errorCount
                + "\ndropped=" + droppedFrames;

        debugOverlay.post(new DebugTextRunnable(this, text, 0));
    }

    /**
     * Tears down whichever engine is active and keeps state for the next preparePlayer. Both paths
     * release the media session, save brightness, record wasPlaying and disable the
     * picture-in-picture and aspect buttons. The VLC path also stops its progress updater and
     * pending retries. The ExoPlayer path also saves the audio delay and, with media loaded, the
     * position for seekable streams and the audio, subtitle, resize and zoom state. With neither
     * engine only the buttons are disabled.
     */
    public final void releasePlayers() {
        if (vlcEngine != null) {
            if (vlcProgress != null) {
                vlcProgress.running = false;
                vlcProgress.handler.removeCallbacks(vlcProgress.ticker);
                vlcProgress = null;
            }
            // Drop pending VLC retries
            errorHandler.removeCallbacksAndMessages(null);
            if (mediaSession != null) {
                mediaSession.setActive(false);
                mediaSession.release();
            }
            PlaybackSettings settings = playbackSettings;
            int level = brightnessControl.level;
            // Levels from -1 up are saved and committed at once; lower values are not written.
            if (level >= -1) {
                settings.brightness = level;
                SharedPreferences.Editor edit = settings.prefs.edit();
                edit.putInt("brightness", level);
                edit.commit();
            }
            try {
                if (vlcEngine.isPlaying()) wasPlaying = true;
            } catch (Exception ignored) {
            }
            try {
                vlcEngine.stop();
            } catch (Exception ignored) {
            }
            try {
                vlcEngine.release();
            } catch (Exception ignored) {
            }
            vlcEngine = null;
            if (pipButton != null) PlayerUtils.setButtonEnabled(this, pipButton, false);
            PlayerUtils.setButtonEnabled(this, aspectRatioButton, false);
            return;
        }
        if (player != null) {
            saveAudioDelay();
            if (mediaSession != null) {
                mediaSession.setActive(false);
                mediaSession.release();
            }
            PlaybackSettings settings = playbackSettings;
            int level = brightnessControl.level;
            if (level >= -1) {
                settings.brightness = level;
                SharedPreferences.Editor edit = settings.prefs.edit();
                edit.putInt("brightness", level);
                edit.commit();
            }

            if (hasMedia) {
                if (player.isCurrentWindowSeekable()) {
                    PlaybackSettings positionSettings = playbackSettings;
                    long currentPosition = player.getCurrentPosition();
                    if (positionSettings.mediaUri != null) {
                        // Keep at most 100 remembered positions
                        while (positionSettings.positions.size() > 100) {
                            LinkedHashMap positions = positionSettings.positions;
                            // The map keeps insertion order, so removing its first key drops the
                            // oldest remembered position.
                            positions.remove(positions.keySet().toArray()[0]);
                        }
                        positionSettings.positions.put(positionSettings.mediaUri.toString(), currentPosition);
                        // The whole map is serialized to the private "positions" file on each
                        // release; a failure is only printed.
                        try {
                            FileOutputStream stream = ((ChannelLiveActivity) positionSettings.context)
                                    .openFileOutput("positions", 0);
                            ObjectOutputStream objectStream = new ObjectOutputStream(stream);
                            objectStream.writeObject(positionSettings.positions);
                            objectStream.close();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Saves the non-ffmpeg and ffmpeg audio choices, the text choice, the resize mode,
                // and the surface's horizontal scale as the zoom.
                playbackSettings.saveTrackState(findAudioTrackIndex(false), findAudioTrackIndex(true),
                        findTextTrackIndex(), playerView.getResizeMode(), playerView.getVideoSurfaceView().getScaleX());
            }
            if (player.isPlaying()) wasPlaying = true;
            player.removeListener(playerListener);
            player.clearMediaItems();
            player.release();
            player = null;
        }

        if (pipButton != null) PlayerUtils.setButtonEnabled(this, pipButton, false);
        PlayerUtils.setButtonEnabled(this, aspectRatioButton, false);
    }

    /**
     * Once a scrub moves more than one second from where it began, the offset is shown as the
     * player's message text. Within ±1 s it has no sign; beyond that a minus or plus is prefixed,
     * so starting at 60000 ms and moving to 45000 ms shows a minus before the formatted 15
     * seconds. When seekPending is set, a single seek runs and the flag is cleared.
     */
    public final void onScrubMove(long position) {
        long diff = position - seekStartPosition;
        if (Math.abs(diff) > 1000L) {
            isSeeking = true;
        }
        if (isSeeking) {
            CustomStyledPlayerViewSky view = playerView;
            view.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setHighlight(false);
            playerView.setCustomErrorMessage(diff > -1000L && diff < 1000L ? PlayerUtils.formatMillis(diff)
                    : (diff < 0L ? "\u2212" : "+").concat(PlayerUtils.formatMillis(diff)));
        }
        if (seekPending) {
            seekPending = false;
            player.seekTo(position);
        }
    }

    /**
     * Runs before focused views see a key. On TV, with the controller and lists hidden, up and
     * down change channel. Channel, page, media and volume key-downs are passed straight to
     * onKeyDown so a focused view cannot take them; their key-ups are consumed, except volume,
     * which goes to onKeyUp to schedule hiding the volume bar.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Keys drive the audio sync overlay while it is shown
        if (audioSyncVisible && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    hideAudioSyncOverlay();
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    resetAudioSync();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    adjustAudioDelay(-50L);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    adjustAudioDelay(50L);
                    return true;
                default:
                    break;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (AppState.isTv && !playerView.isControllerFullyVisible()
                            && toolbarBlur.getVisibility() == View.GONE) {
                        previousChannel();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (AppState.isTv && !playerView.isControllerFullyVisible()
                            && toolbarBlur.getVisibility() == View.GONE) {
                        nextChannel();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_FORWARD:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    return onKeyDown(event.getKeyCode(), event);
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return onKeyUp(event.getKeyCode(), event);
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_FORWARD:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stores the reason's value and shows its title. The free-text query appears only for the
     * "other" reason, is cleared either way, and the reason picker closes.
     */
    @Override
    public final void onFeedbackReasonSelected(FeedbackReason feedbackReason) {
        this.feedbackReason = feedbackReason.getValue();
        ((TextView) feedbackDialog.findViewById(R.id.txtReason)).setText(feedbackReason.getTitle());

        if (feedbackReason.getValue().equals("other")) {
            feedbackDialog.findViewById(R.id.edtQuery).setVisibility(View.VISIBLE);
            feedbackDialog.findViewById(R.id.txtQuery).setVisibility(View.VISIBLE);
        } else {
            feedbackDialog.findViewById(R.id.edtQuery).setVisibility(View.GONE);
            feedbackDialog.findViewById(R.id.txtQuery).setVisibility(View.GONE);
        }

        ((EditText) feedbackDialog.findViewById(R.id.edtQuery)).setText("");
        reasonDialog.dismiss();
    }

    /**
     * Re-shows an open popup in place: it is dismissed, its content measured unbounded, and shown
     * again with a y offset of minus (anchor height plus popup height), which puts the popup's
     * bottom edge at the anchor's top.
     */
    public final void repositionSettingsPopup() {
        PopupWindow popup = settingsPopup;
        if (popup != null && popup.isShowing() && settingsAnchor != null) {
            settingsPopup.dismiss();
            settingsPopupView.measure(0, 0);
            int measuredHeight = settingsPopupView.getMeasuredHeight();
            View anchor = settingsAnchor;
            settingsPopup.showAsDropDown(anchor, 0, -(anchor.getHeight() + measuredHeight));
        }
    }

    /**
     * Sets the delay to zero in both places and centres the bar at 100, the midpoint of its 0 to
     * 200 range.
     */
    public final void resetAudioSync() {
        audioDelayMs = 0L;
        if (audioSyncState != null) {
            audioSyncState.delayUs = 0L;
        }
        if (audioSyncOverlay != null) {
            ProgressBar sb = (SeekBar) audioSyncOverlay.findViewById(R.id.audio_sync_seekbar);
            TextView tv = (TextView) audioSyncOverlay.findViewById(R.id.audio_sync_value);
            sb.setProgress(100);
            setAudioSyncText(tv, 0L);
        }
        scheduleAudioSyncHide();
    }

    /**
     * Each call cancels the pending hide and posts a new one 7 seconds out, so the panel stays
     * while the user keeps adjusting.
     */
    public final void scheduleAudioSyncHide() {
        if (audioSyncHandler != null) {
            audioSyncHandler.removeCallbacksAndMessages(null);
        }
        if (audioSyncHandler == null) {
            audioSyncHandler = new Handler(getMainLooper());
        }
        audioSyncHandler.postDelayed(new LivePlayerRunnable(this, 0), 7000L);
    }

    /**
     * Only acts while media is loaded and ExoPlayer plays; otherwise the timeout is left as it
     * was.
     */
    public final void keepControllerVisible() {
        if (hasMedia) {
            if (player != null && player.isPlaying()) {
                playerView.setControllerShowTimeoutMs(controllerTimeoutMs);
            }
        }
    }

    /**
     * Stores the delay under the stream id in the "live" group; with no stream (-1) nothing is
     * saved. Callers run this before streamId changes.
     */
    public final void saveAudioDelay() {
        int id = streamId;
        if (id == -1) {
            return;
        }
        AudioDelayStore.getInstance().saveDelay(id, audioDelayMs, "live");
    }

    /**
     * Looks for a subtitle next to the current media under the same scope and TV-box rules as
     * resolveStreamUri. A match's URI is passed through UriUtils.prepareCache and convertSubtitle,
     * and the result becomes the subtitle. Without a media URI, or with neither a scope nor a TV
     * box, nothing changes.
     */
    public final void updateSourceUri() {
        PlaybackSettings settings = playbackSettings;
        Uri mediaUri = settings.mediaUri;
        if (mediaUri == null) {
            return;
        }
        Uri scope = settings.scopeUri;
        if (scope != null || isTvBox) {
            boolean tvBox = isTvBox;
            File file = null;
            DocFile rootDir = null;
            if (!tvBox && scope != null) {
                if ("com.android.externalstorage.documents".equals(mediaUri.getHost())) {
                    rootDir = UriUtils.findDocument(this, playbackSettings.scopeUri, playbackSettings.mediaUri);
                } else {
                    TreeDocFile tree = DocFile.fromTreeUri(this, playbackSettings.scopeUri);
                    Uri uri = playbackSettings.mediaUri;
                    TreeDocFile mediaDocument = new TreeDocFile(null);
                    mediaDocument.context = this;
                    mediaDocument.uri = uri;
                    rootDir = UriUtils.findInTree(tree, mediaDocument);
                }
            } else if (tvBox) {
                file = new File(playbackSettings.mediaUri.getSchemeSpecificPart());
                rootDir = DocFile.fromFile(file);
            }

            if (rootDir != null) {
                DocFile subtitleFile;
                if (!isTvBox) {
                    subtitleFile = UriUtils.findSubtitle(rootDir, rootDir.parent);
                } else {
                    subtitleFile = UriUtils.findSubtitle(rootDir, DocFile.fromFile(file.getParentFile()));
                }
                if (subtitleFile != null) {
                    Uri treeUri = subtitleFile.getUri();
                    UriUtils.prepareCache(this);
                    Uri fileUri = UriUtils.convertSubtitle(this, treeUri);
                    playbackSettings.setSubtitle(fileUri);
                }
            }
        }
    }

    /**
     * Fills the channel list for a category id: -1 lists all streams except those whose category
     * is flagged hidden in LPTV_PREF; -2 (favourites, each flagged fave) and -3 (recently watched)
     * come from the per-user store in reversed store order; any other id filters the app-wide
     * list. It then records each entry's position as its apiOrder and sorts by the liveSort
     * preference.
     */
    public final void loadCategoryStreams(int category) {
        if (!loadByCategory && !AppState.liveStreamsLoaded) {
            // Data not ready yet: show a loading hint and retry shortly
            loader.setVisibility(View.VISIBLE);
            if (loadingText == null) {
                loadingText = new TextView(this);
                loadingText.setId(View.generateViewId());
                loadingText.setText(getString(R.string.player_content_loading));
                loadingText.setTextColor(Color.WHITE);
                loadingText.setGravity(Gravity.CENTER);
                loadingText.setTextSize(14.0F);

                ViewGroup parent = (ViewGroup) loader.getParent();
                if (parent instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topToBottom = loader.getId();
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topMargin = (int) (getResources().getDisplayMetrics().density * 8.0F);
                    parent.addView(loadingText, params);
                }
            }
            loadingText.setVisibility(View.VISIBLE);

            if (loadHandler == null) loadHandler = new Handler(Looper.getMainLooper());
            // The check repeats every 500 ms for as long as the data is not marked loaded.
            loadHandler.postDelayed(new CategoryReloadRunnable(category, 2, this), 500L);
            return;
        }
        if (loadingText != null) loadingText.setVisibility(View.GONE);
        streams = new ArrayList<>();

        // In load-by-category mode, a real category with no streams in memory is fetched from the
        // server instead, and the list is left for the listener to fill.
        if (loadByCategory && category != -1 && category != -2 && category != -3) {
            ArrayList localStreams = new ArrayList<>();
            for (LiveStreamGetterSetter stream : AppState.allData.getLiveStreamGetterSetters()) {
                if (stream.getCategory_id() == category) {
                    localStreams.add(stream);
                }
            }
            if (localStreams.isEmpty()) {
                loadLiveStreams(category);
                return;
            }
        }

        boolean isFavourites = false;
        boolean isRecentlyWatched = false;

        // With no live streams in memory, the list stays empty and the "no video" text is shown;
        // favourites and recent come from the store all the same.
        if (AppState.allData.getLiveStreamGetterSetters().size() > 0 || category == -2 || category == -3) {
            if (category == -1) {
                ArrayList<LiveStreamGetterSetter> allStreams = (ArrayList) AppState.allData.getLiveStreamGetterSetters();
                for (int j = 0; j < allStreams.size(); j++) {
                    LiveStreamGetterSetter stream = allStreams.get(j);
                    String categoryIdString = String.valueOf(stream.getCategory_id());
                    // A category is hidden when LPTV_PREF holds true under its id as a string.
                    if (!getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean(categoryIdString, false)) {
                        streams.add(stream);
                    }
                }
            } else if (category == -2) {
                isFavourites = true;
                streams = getLiveStreamStore().getFavourites(username);
                for (int j = 0; j < streams.size(); j++) {
                    ((LiveStreamGetterSetter) streams.get(j)).setFave(true);
                }
                Collections.reverse(streams);
            } else if (category == -3) {
                isRecentlyWatched = true;
                streams = getLiveStreamStore().getRecentlyWatched(username);
                Collections.reverse(streams);
            } else {
                for (LiveStreamGetterSetter stream : AppState.allData.getLiveStreamGetterSetters()) {
                    if (stream.getCategory_id() == category) {
                        streams.add(stream);
                    }
                }
            }
        }

        streamAdapter.setStreams(streams, isFavourites, isRecentlyWatched);
        loader.setVisibility(View.GONE);
        if (streams.size() != 0) {
            noStreamText.setVisibility(View.GONE);
        } else {
            // An empty favourites or recently watched list gets the "no record" text; other empty
            // categories get the "no video" text.
            if (category != -3 && category != -2) {
                noStreamText.setText(getString(R.string.no_video_found));
            } else {
                noStreamText.setText(getString(R.string.no_record_found));
            }
            noStreamText.setVisibility(View.VISIBLE);
        }

        // Positions are recorded before sorting, so each entry keeps the index it had in the
        // unsorted list.
        for (int j = 0; j < streams.size(); j++) {
            ((LiveStreamGetterSetter) streams.get(j)).setApiOrder(j);
        }

        // "Normal", "A-Z" and "Z-A" pick LiveSortComparator 9, 10 and 11; any other value picks
        // 12.
        if (AppPreferences.getInstance(this).prefs.getString("liveSort", "Normal").equals("Normal")) {
            Collections.sort(streams, new LiveSortComparator(9));
            streamAdapter.notifyDataSetChanged();
        } else if (AppPreferences.getInstance(this).prefs.getString("liveSort", "Normal").equals("A-Z")) {
            Collections.sort(streams, new LiveSortComparator(10));
            streamAdapter.notifyDataSetChanged();
        } else if (AppPreferences.getInstance(this).prefs.getString("liveSort", "Normal").equals("Z-A")) {
            Collections.sort(streams, new LiveSortComparator(11));
            streamAdapter.notifyDataSetChanged();
        } else {
            Collections.sort(streams, new LiveSortComparator(12));
            streamAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies an audio choice to the renderers of one group, ffmpeg or not per extGroup:
     * Integer.MIN_VALUE disables them, -1 enables them with automatic selection, and any other
     * value forces that group index. These are the codes findAudioTrackIndex returns. Nothing
     * happens before tracks are mapped.
     */
    public final void selectAudioTrack(int groupIndex, boolean extGroup) {
        MappingTrackSelector.MappedTrackInfo mapped = trackSelector.getCurrentMappedTrackInfo();
        if (mapped != null) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            for (int i = 0; i < mapped.getRendererCount(); i++) {
                if (mapped.getRendererType(i) == 1) {
                    String rendererName = mapped.getRendererName(i);
                    if ((!rendererName.toLowerCase().contains("ffmpeg") || extGroup)
                            && (rendererName.toLowerCase().contains("ffmpeg") || !extGroup)) {
                        if (groupIndex == Integer.MIN_VALUE) {
                            builder.setRendererDisabled(i, true);
                        } else {
                            builder.setRendererDisabled(i, false);
                            if (groupIndex == -1) {
                                builder.clearSelectionOverrides(i);
                            } else {
                                // Only track 0 of the group is chosen, so within an adaptive group
                                // the selection is fixed to its first track.
                                int[] trkIndices = {0};
                                DefaultTrackSelector.SelectionOverride ov =
                                        new DefaultTrackSelector.SelectionOverride(groupIndex, trkIndices);
                                builder.setSelectionOverride(i, mapped.getTrackGroups(i), ov);
                            }
                        }
                    }
                }
            }
            trackSelector.setParameters(builder);
        }
    }

    /**
     * Same codes as selectAudioTrack, applied to every text renderer (type 3).
     */
    public final void selectTextTrack(int groupIndex) {
        MappingTrackSelector.MappedTrackInfo mapped = trackSelector.getCurrentMappedTrackInfo();
        if (mapped != null) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            for (int i = 0; i < mapped.getRendererCount(); i++) {
                if (mapped.getRendererType(i) == 3) {
                    if (groupIndex == Integer.MIN_VALUE) {
                        builder.setRendererDisabled(i, true);
                    } else {
                        builder.setRendererDisabled(i, false);
                        if (groupIndex == -1) {
                            builder.clearSelectionOverrides(i);
                        } else {
                            int[] trkIndices = {0};
                            DefaultTrackSelector.SelectionOverride ov =
                                    new DefaultTrackSelector.SelectionOverride(groupIndex, trkIndices);
                            builder.setSelectionOverride(i, mapped.getTrackGroups(i), ov);
                        }
                    }
                }
            }
            trackSelector.setParameters(builder);
        }
    }

    /**
     * Landscape (orientation 2) uses captionScale times 0.0533 of the view height. In portrait the
     * fraction is divided by the screen's long-to-short ratio: on 1080x2400 that ratio is 2.22, so
     * at scale 1.05 the fraction becomes 0.056/2.22, about 0.025.
     */
    public final void updateSubtitleSize(int orientation) {
        SubtitleView view = playerView.getSubtitleView();
        if (view != null) {
            float fraction;
            if (orientation == 2) {
                fraction = captionScale * 0.0533F;
            } else {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float screenRatio = (float) metrics.heightPixels / metrics.widthPixels;
                float normalized = screenRatio < 1.0F ? 1.0F / screenRatio : screenRatio;
                fraction = captionScale * 0.0533F / normalized;
            }
            view.setFractionalTextSize(fraction);
        }
    }

    /**
     * Index 0 is auto, 1 hardware only and 2 software preferred; the check mark follows the saved
     * mode, and LivePlayerCallbacks(this, 4) receives the pick.
     */
    public final void showDecoderMenu() {
        String[] items = {getString(R.string.player_settings_auto),
                getString(R.string.player_decoder_hardware_only),
                getString(R.string.player_decoder_software_preferred)};
        String mode = AppPreferences.getInstance(this).getDecoderMode();
        int selected = "hardware".equalsIgnoreCase(mode) ? 1 : "software".equalsIgnoreCase(mode) ? 2 : 0;
        showSettingsSubMenu(getString(R.string.player_live_decoder), items, selected, new LivePlayerCallbacks(this, 4));
    }

    /**
     * Request 2 is a subtitle file pick: the read grant is persisted when allowed, and the file
     * goes through UriUtils before becoming the subtitle. Request 10 is a folder grant: the tree
     * URI becomes the scope, asking for a scope is turned off, both are committed, and
     * updateSourceUri searches the new scope. Result -1 is RESULT_OK, and flag 1 is the read
     * permission.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) {
            if (resultCode == -1) {
                Uri data = intent.getData();
                try {
                    getContentResolver().takePersistableUriPermission(data, 1);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                UriUtils.prepareCache(this);
                Uri uri = UriUtils.convertSubtitle(this, data);
                playbackSettings.setSubtitle(uri);
            }
        } else if (requestCode == 10 && resultCode == -1) {
            Uri data = intent.getData();
            try {
                getContentResolver().takePersistableUriPermission(data, 1);
                PlaybackSettings settings = playbackSettings;
                settings.scopeUri = data;
                SharedPreferences.Editor editor = settings.prefs.edit();
                if (data == null) {
                    editor.remove("scopeUri");
                } else {
                    editor.putString("scopeUri", data.toString());
                }
                editor.commit();
                PlaybackSettings askSettings = playbackSettings;
                askSettings.askScope = false;
                SharedPreferences.Editor askEditor = askSettings.prefs.edit();
                askEditor.putBoolean("askScope", false);
                askEditor.commit();
                updateSourceUri();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // BACK always brings the lists back. If the toolbar was hidden, it also leaves full screen
        // and stops there; only when the toolbar was already visible does it close the screen,
        // releasing ExoPlayer directly.
        if (firstLayout.getVisibility() == View.GONE) {
            firstLayout.setVisibility(View.VISIBLE);
        }
        if (toolbarBlur.getVisibility() == View.GONE) {
            // Leave full screen and bring the lists back
            toolbarBlur.setVisibility(View.VISIBLE);
            hiddenLayout.setVisibility(View.VISIBLE);
            hiddenLayoutSix.setVisibility(View.VISIBLE);
            if (toolbarParent != null && toolbarPadding != null) {
                toolbarParent.setPadding(toolbarPadding[0], toolbarPadding[1], toolbarPadding[2], toolbarPadding[3]);
            }
            if (defaultBackground != null) {
                mainLayout.setBackground(defaultBackground);
            }
            if (playerView != null) {
                playerView.setControllerHideOnTouch(false);
                playerView.setControllerAutoShow(false);
                playerView.hideController();
                topLayout.setVisibility(View.GONE);
                skyPlayerLayout.setVisibility(View.VISIBLE);
                if (AppState.isTv) {
                    View focused = StreamAdapter.focusedView;
                    if (focused != null) {
                        focused.setFocusableInTouchMode(true);
                        StreamAdapter.focusedView.requestFocus();
                    }
                }
            }
        } else {
            super.onBackPressed();
            finish();
            if (player != null) {
                player.removeListener(playerListener);
                player.clearMediaItems();
                player.release();
                player = null;
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The conditional binds looser than &&, so the picture-in-picture check applies only when
        // picture-in-picture is supported and the API is 24 or higher; otherwise subtitles are
        // always resized. In picture-in-picture, onPictureInPictureModeChanged has already set the
        // text size.
        if (supportsPictureInPicture() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? !isInPictureInPictureMode() : true) {
            updateSubtitleSize(configuration.orientation);
            if (player != null) {
                updateSubtitleMargins(player.getVideoFormat());
            }
        }
    }

    /**
     * Builds the screen once: the no-internet dialog, receivers and network callback, full-screen
     * window flags, both lists and their adapters, player controls and listeners, and the guide
     * panel views. It ends by choosing the first category not flagged hidden and loading its
     * channels.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        playbackSettings = new PlaybackSettings(this);
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_channel);
        noInternetText = getString(R.string.check_connection);
        ConfigProvider provider = SettingsPrefs.provider;
        vpnCheckEnabled = provider.settingsFor(this).isVpnDetectionEnabled();
        vpnPackages = provider.settingsFor(this).getBlockedPackages();
        connectingText = getString(R.string.connecting);
        if (AppState.isTv) {
            // TV controllers stay up 7 seconds instead of 5.
            controllerTimeoutMs = 7000;
        }
        // Stream 3 is the music stream, so the volume keys change media volume on this screen.
        setVolumeControlStream(3);
        noInternetDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        noInternetDialog.setContentView(R.layout.no_wifi_dialog);
        // The dialog is sized to 95% of the screen in each direction.
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);
        noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        noInternetDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        noInternetDialog.setCancelable(false);
        if (AppState.isTv) {
            noInternetDialog.setOnKeyListener(new NoInternetKeyListener(1));
        }
        noInternetMessage = (TextView) noInternetDialog.findViewById(R.id.txtMessage);
        noInternetIcon = (ImageView) noInternetDialog.findViewById(R.id.icon);
        noInternetProgress = (ProgressBar) noInternetDialog.findViewById(R.id.progressBar);
        // From API 33 the receiver is registered with an explicit exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                .registerDefaultNetworkCallback(networkCallback = new LiveNetworkCallback(1, this));
        boolean recordServiceRunning = false;
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (RecordService.class.getName().equals(info.service.getClassName())) {
                recordServiceRunning = true;
                break;
            }
        }
        if (!recordServiceRunning) {
            stopService(new Intent(this, RecordService.class));
        }
        IntentFilter filter = new IntentFilter("closeNoInternetActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
        firstLayout = (LinearLayout) findViewById(R.id.first);
        toolbarBlur = (BlurView) findViewById(R.id.rl_toolbar);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // Padding is captured before anything changes it, so leaving full screen can restore it
        // exactly.
        toolbarParent = (ViewGroup) toolbarBlur.getParent();
        toolbarPadding = new int[]{toolbarParent.getPaddingLeft(), toolbarParent.getPaddingTop(),
                toolbarParent.getPaddingRight(), toolbarParent.getPaddingBottom()};
        if (!AppState.backgroundImage.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }
        defaultBackground = mainLayout.getBackground();
        AccessChecker.setupWindow(this);
        if (!AppState.isTv) {
            try {
                Drawable background = getWindow().getDecorView().getBackground();
                // From API 31 the RenderScriptBlurAlgorithm is used, below that the legacy one; on
                // TV no blur is set up at all.
                BlurAlgorithm algorithm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new RenderScriptBlurAlgorithm(4) : new LegacyBlurAlgorithm(this);
                BlurViewBuilder controller = toolbarBlur.setupWith(mainLayout, algorithm);
                controller.frameClearDrawable = background;
                controller.blurRadius = AppState.blurRadius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        categorySearch = (EditText) findViewById(R.id.search_view_cat);
        streamSearch = (EditText) findViewById(R.id.search_view_stream);
        loader = (ProgressBar) findViewById(R.id.loader);
        noStreamText = (TextView) findViewById(R.id.tv_noStream);
        Window window = getWindow();
        // Clears translucent status (67108864), asks to draw system bar backgrounds
        // (Integer.MIN_VALUE) and requests full screen (1024) before the status bar colour is set.
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        window.addFlags(1024);
        window.getDecorView().setSystemUiVisibility((AppState.isTv ? 4096 : 2048) | 0x307);
        noEpgLayout = (LinearLayout) findViewById(R.id.ll_no_guide_EPG);
        reloadEpgButton = (Button) findViewById(R.id.btn_reload_epg);
        reloadEpgButton.setOnClickListener(new LivePlayerClickListener(this, 0));
        categoryList = findViewById(R.id.category_rcv);
        channelList = findViewById(R.id.channel_rcv);
        SplineFactory.setupSearchNavigation(categorySearch, streamSearch, (RecyclerView) categoryList, (RecyclerView) channelList, false);
        StreamAdapter adapter = streamAdapter = new StreamAdapter(this, streams, this, this, this, this);
        // The channel list may be a custom grid or a plain RecyclerView; each gets its own
        // first-item or scroll listener.
        if (channelList instanceof CustomVerticalGridView) {
            CustomVerticalGridView gridView = (CustomVerticalGridView) channelList;
            gridView.setAdapter(streamAdapter);
            gridView.setUpOnFirstItemListener(new LivePlayerCallbacks(this, 2));
        } else {
            RecyclerView recyclerView = (RecyclerView) channelList;
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new LiveListScrollListener(this, 0));
        }
        unknownProviderText = (TextView) findViewById(R.id.txtUnknownProvider);
        RelativeLayout appLayout = (RelativeLayout) findViewById(R.id.layout_app);
        searchLayout1 = (LinearLayout) findViewById(R.id.searchLayout1);
        searchLayout2 = (LinearLayout) findViewById(R.id.searchLayout2);
        itemSearch = (CardView) findViewById(R.id.itemSearch);
        itemFilter = (CardView) findViewById(R.id.itemFilter);
        itemHome = (CardView) findViewById(R.id.itemHome);
        itemRefreshAll = (CardView) findViewById(R.id.itemRefreshAll);
        itemRefreshTvGuide = (CardView) findViewById(R.id.itemRefreshTvGuide);
        // When the filter card is hidden, left and right focus jump between search and guide
        // refresh so focus cannot land on the hidden card.
        if (itemFilter.getVisibility() == View.GONE) {
            itemSearch.setNextFocusRightId(R.id.itemRefreshTvGuide);
            itemRefreshTvGuide.setNextFocusLeftId(R.id.itemSearch);
        }
        itemSort = (CardView) findViewById(R.id.itemSort);
        streamSuffix = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("UUU", "");
        itemSettings = (CardView) findViewById(R.id.itemSettings);
        itemLogout = (CardView) findViewById(R.id.itemLogout);
        logoImage = (ImageView) findViewById(R.id.logo);
        rootBackgroundImage = (ImageView) findViewById(R.id.rootBgImage);
        SettingsPrefs settings = provider.settingsFor(getApplicationContext());
        if (!settings.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(this).load(settings.getThemeBackground()).into(rootBackgroundImage);
        }
        if (!settings.getLogoUrl().isEmpty()) {
            ImageLoader.instance.with(this).load(settings.getLogoUrl()).into(logoImage);
        } else {
            logoImage.setImageResource(R.drawable.logo);
        }
        loadByCategory = settings.isLoadEachEnabled();
        username = AppPrefs.get(this).prefs.getString("username", "");
        password = AppPrefs.get(this).prefs.getString("password", "");
        AppPrefs.get(this);
        streamFormatPref = AppPreferences.getInstance(this).prefs.getString("StreamFormat", "");
        serverUrl = provider.settingsFor(this).getBaseUrl();
        isTvBox = getResources().getBoolean(R.bool.tv_box);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        playerView = (CustomStyledPlayerViewSky) findViewById(R.id.video_view);
        focusButton = playPauseButton = (ImageButton) findViewById(R.id.exo_play_pause);
        loadingSpinner = (ProgressBar) findViewById(R.id.loading);
        // The detailed style is the default when the preference is missing.
        detailedLoading = "detailed".equalsIgnoreCase(AppPreferences.getInstance(this).prefs.getString("loadingStyle", "detailed"));
        loadingOverlay = findViewById(R.id.loading_info_overlay);
        loadingContentId = (TextView) findViewById(R.id.tv_loading_content_id);
        loadingSpeed = (TextView) findViewById(R.id.tv_loading_speed);
        loadingBuffer = (TextView) findViewById(R.id.tv_loading_buffer);
        loadingError = (TextView) findViewById(R.id.tv_loading_error);
        if (detailedLoading) {
            // Mode 0 never shows the player's own buffering spinner, so only the detailed overlay
            // signals loading.
            playerView.setShowBuffering(0);
        }
        playerView.setShutterBackgroundColor(0);
        playerView.setShowNextButton(true);
        playerView.setShowPreviousButton(true);
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(false);
        playerView.hideController();
        playerView.setControllerVisibilityListener(new LiveControllerVisibilityListener(this));
        playerView.findViewById(R.id.exo_controls_background).setOnClickListener(new LiveToolbarClickListener(this, 14));
        playerTitle = (TextView) playerView.findViewById(R.id.title);
        resolutionTag = (TextView) playerView.findViewById(R.id.resolution_tag);
        durationText = (TextView) playerView.findViewById(R.id.exo_duration);
        realProgressLayout = (LinearLayout) playerView.findViewById(R.id.layout_real_progress);
        customProgressLayout = (LinearLayout) playerView.findViewById(R.id.layout_custom_progress);
        customTimeBar = (TimeBar) playerView.findViewById(R.id.exo_progress_custom);
        backButton = (ImageView) playerView.findViewById(R.id.image_view_exo_player_back);
        LinearLayout epgLayout = (LinearLayout) playerView.findViewById(R.id.main_layout_epg);
        liveText = (TextView) playerView.findViewById(R.id.exo_live);
        playerEpgProgram1 = (TextView) playerView.findViewById(R.id.tv_EPG1_program_player);
        playerEpgDate1 = (TextView) playerView.findViewById(R.id.tv_EPG1_date_player);
        playerEpgProgram2 = (TextView) playerView.findViewById(R.id.tv_EPG2_program_player);
        playerEpgDate2 = (TextView) playerView.findViewById(R.id.tv_EPG2_date_player);
        liveLabel = (TextView) playerView.findViewById(R.id.text_view_exo_player_live);
        topLayout = (RelativeLayout) playerView.findViewById(R.id.layout_top);
        realProgressLayout.setVisibility(View.GONE);
        customProgressLayout.setVisibility(View.VISIBLE);
        liveLabel.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.GONE);
        liveText.setVisibility(View.VISIBLE);
        ((DoubleTapPlayerViewSky) playerView).setDoubleTapEnabled(false);
        timeBar = (TimeBar) playerView.findViewById(R.id.exo_progress);
        timeBar.addListener(new LiveScrubListener(this));
        // On TVs and devices without picture-in-picture, the button is hidden and pipParamsBuilder
        // stays null; elsewhere the initial window action is play.
        if (supportsPictureInPicture() && !AppState.isTv) {
            pipParamsBuilder = new PictureInPictureParams.Builder();
            updatePipAction(R.drawable.ic_play_arrow_24dp, R.string.exo_controls_play_description, 1, 1);
            pipButton = (ImageButton) playerView.findViewById(R.id.btn_pip);
            pipButton.setOnClickListener(new LivePlayerClickListener(this, 3));
            pipButton.setOnLongClickListener(new LiveLongClickListener(this, 0));
            PlayerUtils.setButtonEnabled(this, pipButton, false);
        } else {
            try {
                playerView.findViewById(R.id.btn_pip).setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        aspectRatioButton = (ImageButton) playerView.findViewById(R.id.aspect_ratio);
        int mode = resizeMode = playbackSettings.resizeMode;
        playerView.setResizeMode(mode);
        aspectRatioButton.setOnClickListener(new LivePlayerClickListener(this, 4));
        PlayerUtils.setButtonEnabled(this, aspectRatioButton, false);
        View decoderButton = playerView.findViewById(R.id.btn_decoder);
        if (decoderButton != null) {
            decoderButton.setOnClickListener(new LivePlayerClickListener(this, 5));
        }
        new ImageButton(this).setImageResource(R.drawable.ic_auto_rotate_24dp);
        nextButton = (ImageButton) playerView.findViewById(R.id.next_btn);
        prevButton = (ImageButton) playerView.findViewById(R.id.exo_prev_btn);
        controlView = (StyledPlayerControlView) playerView.findViewById(R.id.exo_controller);
        controlView.setOnApplyWindowInsetsListener(new ControlsInsetsListener(this, 0));
        // Replaces the control view's private track name provider with LanguageTrackNameProvider
        // through reflection; if the field is not found under that name, the default provider
        // stays and the error is printed.
        try {
            Resources resources = getResources();
            LanguageTrackNameProvider trackNameProvider = new LanguageTrackNameProvider(resources);
            Field declaredField = StyledPlayerControlView.class.getDeclaredField("trackNameProvider");
            declaredField.setAccessible(true);
            declaredField.set(controlView, trackNameProvider);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        nextButton.setOnClickListener(new LiveToolbarClickListener(this, 15));
        prevButton.setOnClickListener(new LiveToolbarClickListener(this, 16));
        playPauseButton.setOnClickListener(new LivePlayerClickListener(this, 6));
        findViewById(R.id.exo_bottom_bar).setOnTouchListener(new BottomBarTouchListener(0));
        playerListener = new LivePlayerListener(this);
        BrightnessControl brightness = new BrightnessControl(this, 3);
        brightnessControl = brightness;
        // A saved level L sets brightness to (0.0312*L + 0.064) squared: level 10 gives 0.376
        // squared, about 0.14, and level 30 gives exactly 1.0. Negative saved levels leave the
        // system brightness alone.
        int savedBrightness = playbackSettings.brightness;
        if (savedBrightness >= 0) {
            brightness.level = savedBrightness;
            double d = savedBrightness * 0.031200000000000002 + 0.064;
            brightness.setBrightness((float) (d * d));
        }
        // The subtitle button is hidden and shrunk to zero size so it takes no room in the bar.
        View subtitleButton = (ImageButton) playerView.findViewById(R.id.exo_subtitle);
        if (subtitleButton != null) {
            subtitleButton.setVisibility(View.GONE);
            subtitleButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        View settingsButton = (ImageButton) playerView.findViewById(R.id.exo_settings);
        ((ImageButton) playerView.findViewById(R.id.exo_quality)).setOnClickListener(new LiveToolbarClickListener(this, 17));
        settingsButton.setOnClickListener(new LivePopupClickListener(0, this, settingsButton));
        settingsButton.setOnLongClickListener(new LiveLongClickListener(this, 1));
        View audioSyncButton = (ImageButton) playerView.findViewById(R.id.exo_audio_sync);
        if (audioSyncButton != null) {
            audioSyncButton.setOnClickListener(new LivePlayerClickListener(this, 7));
        }
        hiddenLayoutSix = (RelativeLayout) findViewById(R.id.rl_layout_to_hide_six);
        hiddenLayout = (RelativeLayout) findViewById(R.id.rl_layout_to_hide);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        errorMessage = (TextView) findViewById(R.id.tv_player_error_message);
        skyPlayerLayout = (LinearLayout) findViewById(R.id.rl_nst_player_sky_layout);
        epgLoader = (LinearLayout) findViewById(R.id.ll_epg_loader_EPG);
        channelName = (TextView) findViewById(R.id.channelName);
        selectChannelText = (TextView) findViewById(R.id.txtSelectChannel);
        selectChannelText2 = (TextView) findViewById(R.id.txtSelectChannel2);
        epgBox1 = (LinearLayout) findViewById(R.id.ll_EPG1_box);
        epgBox2 = (LinearLayout) findViewById(R.id.ll_EPG2_box);
        epgBox3 = (LinearLayout) findViewById(R.id.ll_EPG3_box);
        epgBox4 = (LinearLayout) findViewById(R.id.ll_EPG4_box);
        epgProgress = (LinearProgressIndicator) findViewById(R.id.epg_programme_progress);
        epgDate1 = (TextView) findViewById(R.id.tv_EPG11_date);
        epgProgram1 = (TextView) findViewById(R.id.tv_EPG11_program);
        epgDate2 = (TextView) findViewById(R.id.tv_EPG22_date);
        epgProgram2 = (TextView) findViewById(R.id.tv_EPG22_program);
        epgDate3 = (TextView) findViewById(R.id.tv_EPG3_date);
        epgProgram3 = (TextView) findViewById(R.id.tv_EPG3_program);
        epgDate4 = (TextView) findViewById(R.id.tv_EPG4_date);
        epgProgram4 = (TextView) findViewById(R.id.tv_EPG4_program);
        // Selected text views scroll long programme titles
        TextView[] programViews = {epgProgram1, epgProgram2, epgProgram3, epgProgram4};
        for (int k = 0; k < 4; k++) {
            TextView programView = programViews[k];
            if (programView != null) {
                programView.setSelected(true);
            }
        }
        // The three pseudo categories come first, so real categories start at index 3.
        categories = new ArrayList<>();
        categories.add(new LiveCategoryGetterSetter(-1, "ALL", 0, 0, ""));
        categories.add(new LiveCategoryGetterSetter(-2, "FAVOURITES", 0, 0, ""));
        categories.add(new LiveCategoryGetterSetter(-3, "RECENTLY WATCHED", 0, 0, ""));
        categories.addAll(AppState.allData.getLiveCategoryGetterSetters(this));
        // Start with the first category that is not hidden
        for (int k = 3; k < categories.size(); k++) {
            // The loop starts at 3 to skip the pseudo categories. If every real category is hidden
            // the last one stays selected, and with no real categories categoryId and
            // categoryPosition stay 0.
            categoryPosition = k;
            categoryId = ((LiveCategoryGetterSetter) categories.get(k)).getCategory_id();
            String categoryKey = String.valueOf(categoryId);
            if (!getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean(categoryKey, false)) {
                break;
            }
        }
        ArrayList categoryItems = categories;
        int position = categoryPosition;
        CategoryAdapter categoriesAdapter = new CategoryAdapter();
        categoriesAdapter.selectedPosition = -1;
        categoriesAdapter.context = this;
        categoriesAdapter.categories = categoryItems;
        categoriesAdapter.filteredCategories = categoryItems;
        categoriesAdapter.categoryListener = this;
        categoriesAdapter.focusListener = this;
        categoriesAdapter.username = AppPrefs.get(this).prefs.getString("username", "");
        AppPrefs.get(this).prefs.getString("password", "");
        new LiveStreamStore(this);
        categoriesAdapter.settings = provider.settingsFor(this);
        categoriesAdapter.selectedPosition = position;
        String appLabel;
        try {
            // The label comes from the label resource, or from the non-localized label when that
            // resource id is 0.
            ApplicationInfo applicationInfo = getApplicationInfo();
            int labelRes = applicationInfo.labelRes;
            if (labelRes == 0) {
                appLabel = applicationInfo.nonLocalizedLabel.toString();
            } else {
                appLabel = getString(labelRes);
            }
        } catch (Exception e) {
            appLabel = "abc";
        }
        String constantValue = AppConstants.value;
        String decodedValue = AccessChecker.decode("gkWjVV0nyWMWHv3Df9J97sEjlAusX135yIAbsP4=");
        if (!AccessChecker.decode("okanHlA/gFYUC/eIffwxaQmQ8+z1ryBydLvV48GRbiFkRA==").equals("com.valvanor.player")
                && !decodedValue.equals(appLabel)) {
            getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit().putString("ID", "1").apply();
        }
        categoryAdapter = categoriesAdapter;
        if (categoryList instanceof CustomVerticalGridView) {
            CustomVerticalGridView gridView = (CustomVerticalGridView) categoryList;
            gridView.setAdapter(categoryAdapter);
            gridView.setUpOnFirstItemListener(new LivePlayerCallbacks(this, 3));
        } else {
            RecyclerView recyclerView = (RecyclerView) categoryList;
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            recyclerView.setAdapter(categoryAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            // On phones the category list itself takes no focus, leaving focus to its rows.
            if (!AppState.isTv) {
                recyclerView.setFocusable(false);
            }
            recyclerView.addOnScrollListener(new LiveListScrollListener(this, 1));
        }
        categoryAdapter.notifyDataSetChanged();
        // Loads the channels of the category chosen above.
        loadCategoryStreams(categoryId);
        logoImage.setOnClickListener(new LiveToolbarClickListener(this, 7));
        itemSearch.setOnClickListener(new LiveToolbarClickListener(this, 21));
        itemHome.setOnClickListener(new LiveToolbarClickListener(this, 22));
        TextView tabLive = (TextView) findViewById(R.id.tabLive);
        View tabMovies = (TextView) findViewById(R.id.tabMovies);
        View tabSeries = (TextView) findViewById(R.id.tabSeries);
        if (tabMovies != null) {
            tabMovies.setOnClickListener(new LivePlayerClickListener(this, 1));
        }
        if (tabSeries != null) {
            tabSeries.setOnClickListener(new LivePlayerClickListener(this, 2));
        }
        itemRefreshAll.setOnClickListener(new LiveToolbarClickListener(this, 0));
        itemRefreshTvGuide.setOnClickListener(new LiveToolbarClickListener(this, 1));
        itemSort.setOnClickListener(new LiveToolbarClickListener(this, 2));
        itemSettings.setOnClickListener(new LiveToolbarClickListener(this, 3));
        itemLogout.setOnClickListener(new LiveToolbarClickListener(this, 4));
        categorySearch.setOnFocusChangeListener(new LiveSearchFocusListener(0));
        streamSearch.setOnFocusChangeListener(new LiveSearchFocusListener(1));
        categorySearch.addTextChangedListener(new LiveSearchTextWatcher(this, 0));
        streamSearch.addTextChangedListener(new LiveSearchTextWatcher(this, 1));
        backButton.setOnClickListener(new LiveToolbarClickListener(this, 12));
        if (!AppState.isTv) {
            skyPlayerLayout.setOnClickListener(new LiveToolbarClickListener(this, 13));
        }
    }

    /**
     * Resets the static playback choices so the next live screen starts at normal speed with no
     * saved track, cancels every handler callback this class posts, and unregisters both receivers
     * and the network callback before the superclass call.
     */
    @Override
    public final void onDestroy() {
        playbackSpeed = 1.0F;
        savedTrackLanguage = null;
        savedTrackIndex = -1;
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler = null;
        }
        errorHandler.removeCallbacksAndMessages(null);
        if (loadingHandler != null && loadingTicker != null) {
            loadingHandler.removeCallbacks(loadingTicker);
        }
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(closeReceiver);
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the controller and moves focus to focusButton, which is made focusable in touch mode
     * first so the request can succeed.
     */
    private void showControllerAndFocus() {
        playerView.showController();
        if (focusButton != null) {
            focusButton.setFocusableInTouchMode(true);
            focusButton.requestFocus();
        }
    }

    /**
     * Handles the keys dispatchKeyEvent forwards and those reaching the activity directly; each
     * case that returns true consumes the key, and the others fall through to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                startActivity(new Intent(this, NewDashboardActivity.class));
                break;

            case KeyEvent.KEYCODE_BACK:
                // On TV, BACK with the controller shown hides it only during ExoPlayer playback;
                // otherwise BACK continues to the superclass.
                if (AppState.isTv && controllerShown) {
                    if (player != null && player.isPlaying()) {
                        playerView.hideController();
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                // Space and gamepad select keys toggle whichever engine is active, except in
                // picture-in-picture, where they are passed on.
                if (player == null) {
                    if (vlcEngine != null && !inPictureInPicture) {
                        if (vlcEngine.isPlaying()) {
                            vlcEngine.pause();
                        } else {
                            vlcEngine.play();
                        }
                        if (vlcProgress != null) vlcProgress.refresh();
                        playerView.showController();
                        return true;
                    }
                } else if (!inPictureInPicture) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // On TV the first press shows the controller, the next one toggles playback
                if (player == null) {
                    // With VLC on TV the same two-step behaviour applies as for ExoPlayer, and the
                    // progress updater is refreshed after toggling.
                    if (vlcEngine != null && AppState.isTv) {
                        if (playerView.isControllerFullyVisible()) {
                            if (vlcEngine.isPlaying()) {
                                vlcEngine.pause();
                            } else {
                                vlcEngine.play();
                            }
                            if (vlcProgress != null) vlcProgress.refresh();
                            return true;
                        }
                        showControllerAndFocus();
                    }
                } else if (AppState.isTv) {
                    if (playerView.isControllerFullyVisible()) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        return true;
                    }
                    showControllerAndFocus();
                }
                break;

            // Play, pause and play/pause keys are left to the superclass.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                break;

            // Channel up, page up and the forward media keys all move to the next channel.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_FORWARD:
                nextChannel();
                return true;

            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                previousChannel();
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BUTTON_L2:
            case KeyEvent.KEYCODE_BUTTON_R2:
                // In full screen with the controller hidden, D-pad and shoulder keys only show it;
                // otherwise they go on to normal focus handling.
                if (toolbarBlur.getVisibility() == View.GONE && !playerView.isControllerFullyVisible()) {
                    showControllerAndFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                CustomStyledPlayerViewSky view = playerView;
                // The pending hide is cancelled so the volume bar stays while keys repeat; onKeyUp
                // reposts it 800 ms after release. A repeat count of 0 marks the first press.
                view.removeCallbacks(view.volumeHideRunnable);
                PlayerUtils.adjustVolume(audioManager, playerView, keyCode == KeyEvent.KEYCODE_VOLUME_UP,
                        event.getRepeatCount() == 0);
                return true;
            }

            default:
                // On phones, outside picture-in-picture, any other key shows the controller and is
                // consumed.
                if (!AppState.isTv && !inPictureInPicture) {
                    playerView.showController();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Enter and center run the same TV toggle-or-show logic as in onKeyDown. Volume releases
     * schedule hiding the volume bar after 800 ms and are consumed; D-pad left/right and shoulder
     * releases schedule the same hide but still reach the superclass.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (player == null) {
                    if (vlcEngine != null && AppState.isTv) {
                        if (playerView.isControllerFullyVisible()) {
                            if (vlcEngine.isPlaying()) {
                                vlcEngine.pause();
                            } else {
                                vlcEngine.play();
                            }
                            if (vlcProgress != null) vlcProgress.refresh();
                            return true;
                        }
                        showControllerAndFocus();
                    }
                } else if (AppState.isTv) {
                    if (playerView.isControllerFullyVisible()) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        return true;
                    }
                    showControllerAndFocus();
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                CustomStyledPlayerViewSky view = playerView;
                view.postDelayed(view.volumeHideRunnable, 800L);
                return true;
            }

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BUTTON_L2:
            case KeyEvent.KEYCODE_BUTTON_R2: {
                CustomStyledPlayerViewSky view = playerView;
                view.postDelayed(view.volumeHideRunnable, 800L);
                break;
            }

            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clears the VPN service's suppressToast flag while this screen is not in front; onResume sets
     * it again.
     */
    @Override
    public final void onPause() {
        VpnManager.getInstance(this);
        OpenVPNService.suppressToast = false;
        super.onPause();
    }

    /**
     * Entering picture-in-picture hides the controller, sets subtitles to 0.1066 of the height,
     * resets the zoom to 1 and registers a receiver for "media_control" broadcasts from the window
     * buttons. Leaving restores the orientation-based subtitle size and, for resize mode 3, the
     * saved zoom, unregisters that receiver, re-enables controller auto-show, and with ExoPlayer
     * either applies full-screen UI flags while playing or shows the controller when paused.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPiPMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPiPMode, newConfig);
        if (isInPiPMode) {
            playerView.hideController();
            SubtitleView sv = playerView.getSubtitleView();
            if (sv != null) {
                sv.setFractionalTextSize(0.1066F);
            }
            playerView.setScale(1.0F);
            // Receiver for the PiP play/pause actions
            LiveScreenReceiver receiver = new LiveScreenReceiver(this, 1);
            pipReceiver = receiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, new IntentFilter("media_control"), RECEIVER_EXPORTED);
            } else {
                registerReceiver(receiver, new IntentFilter("media_control"));
            }
        } else {
            updateSubtitleSize(getResources().getConfiguration().orientation);
            PlaybackSettings settings = playbackSettings;
            if (settings.resizeMode == 3) {
                playerView.setScale(settings.scale);
            }
            if (pipReceiver != null) {
                unregisterReceiver(pipReceiver);
                pipReceiver = null;
            }
            playerView.setControllerAutoShow(true);
            if (player != null) {
                if (player.isPlaying()) {
                    playerView.setSystemUiVisibility(4871);
                } else {
                    playerView.showController();
                }
            }
        }
    }

    /**
     * When AppState.fetch is null it recreates the download manager, reapplies night mode and the
     * matching background image from LPTV_PREF, rereads the load-by-category setting and reloads
     * the current category. Every resume hides the system bars, refreshes the categories and
     * rechecks whether any guide sources exist.
     */
    @Override
    public final void onResume() {
        super.onResume();
        VpnManager.getInstance(this);
        OpenVPNService.suppressToast = true;
        if (AppState.fetch == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration configuration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(configuration);
            ConfigProvider provider = SettingsPrefs.provider;
            if (provider.settingsFor(this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            if (!AppState.backgroundImage.equals("default")) {
                mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
            loadByCategory = provider.settingsFor(this).isLoadEachEnabled();
            loadCategoryStreams(categoryId);
        }
        hideSystemUi();
        RecyclerView.Adapter adapter = categoryAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppPreferences.getInstance(this).prefs.getString("setTimeShiftEPG", "+0");
        hasEpgSources = !EpgSourceManager.getInstance(this).getSources().isEmpty();
    }

    /**
     * Players are released whenever the screen stops being visible; wasPlaying lets a later
     * preparePlayer resume.
     */
    @Override
    public final void onStop() {
        super.onStop();
        releasePlayers();
    }

    /**
     * Auto picture-in-picture only triggers when the setting is on, ExoPlayer is playing and the
     * device supports it; VLC playback always takes the normal path.
     */
    @Override
    public final void onUserLeaveHint() {
        PlaybackSettings settings = playbackSettings;
        if (settings != null && settings.autoPip
                && player != null && player.isPlaying()
                && supportsPictureInPicture()) {
            enterPictureInPicture();
            return;
        }
        super.onUserLeaveHint();
    }

    /**
     * Focus returning to the window, e.g. after a dialog or the bars were shown, re-applies full
     * screen.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Works only in the detailed loading style with the overlay present. It shows the current
     * channel id, hides the plain spinner and restarts the ticker from the top, with loadedBytes
     * zeroed and loadStartTime set so counting starts over. Only the first try of a load clears an
     * old error and re-shows the speed and buffer rows; retries keep what showPlaybackError left.
     */
    public final void showLoadingOverlay() {
        if (detailedLoading && loadingOverlay != null) {
            if (firstLoad && retryCount == 0) {
                hideLoadingError();
                if (loadingSpeed != null) loadingSpeed.setVisibility(View.VISIBLE);
                if (loadingBuffer != null) loadingBuffer.setVisibility(View.VISIBLE);
            }
            if (loadingSpinner != null) {
                loadingSpinner.setVisibility(View.GONE);
            }
            if (loadingContentId != null) {
                loadingContentId.setText(getString(R.string.loading_channel_id_prefix) + " " + getCurrentStreamId());
            }
            loadingOverlay.setVisibility(View.VISIBLE);
            if (loadingHandler == null) {
                loadingHandler = new Handler();
            }
            loadedBytes.set(0L);
            loadStartTime = System.currentTimeMillis();
            if (loadingTicker == null) {
                loadingTicker = new LiveScreenRunnable(this, 1);
            }
            loadingHandler.removeCallbacks(loadingTicker);
            loadingHandler.post(loadingTicker);
        }
    }

    /**
     * Sets the message: text equal to connectingText shows the spinner, text equal to
     * noInternetText shows the icon, and any other text leaves both as they were. When connected
     * with the dialog up, a runnable is posted for one second later. When disconnected with the
     * dialog down, a playing ExoPlayer is paused through togglePlayback and the dialog is shown.
     */
    public final void updateNoInternetDialog(String message, boolean connected) {
        if (noInternetDialog != null) {
            if (noInternetMessage != null && noInternetIcon != null && noInternetProgress != null) {
                noInternetMessage.setText(message);
                if (message.equals(connectingText)) {
                    noInternetIcon.setVisibility(View.GONE);
                    noInternetProgress.setVisibility(View.VISIBLE);
                } else if (message.equals(noInternetText)) {
                    noInternetProgress.setVisibility(View.GONE);
                    noInternetIcon.setVisibility(View.VISIBLE);
                }
            }
            noInternetDialog.setCanceledOnTouchOutside(false);
            if (connected) {
                if (noInternetDialog.isShowing()) {
                    new Handler().postDelayed(new LiveScreenRunnable(this, 0), 1000L);
                }
            } else if (!noInternetDialog.isShowing()) {
                if (player != null && player.isPlaying()) {
                    togglePlayback();
                }
                noInternetDialog.show();
            }
        }
    }

    /**
     * Shows the no-guide layout. The reload button reads "reloading" and is disabled while this
     * source reloads, is offered when the source is stale, and is hidden otherwise, including when
     * the source is null.
     */
    public final void showNoEpg(String source) {
        epgLoader.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.VISIBLE);
        epgBox1.setVisibility(View.GONE);
        epgBox2.setVisibility(View.GONE);
        epgBox3.setVisibility(View.GONE);
        epgBox4.setVisibility(View.GONE);
        if (source != null && reloadingEpgSources.contains(source)) {
            reloadEpgButton.setVisibility(View.VISIBLE);
            reloadEpgButton.setText(getString(R.string.player_reloading));
            reloadEpgButton.setEnabled(false);
        } else if (source != null && isEpgStale(source)) {
            reloadEpgButton.setVisibility(View.VISIBLE);
            reloadEpgButton.setText(getString(R.string.player_reload_epg));
            reloadEpgButton.setEnabled(true);
        } else {
            reloadEpgButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the popup to its main menu and fills each row's current value. Speed is read only
     * from ExoPlayer, so with VLC the row keeps its layout text; audio and subtitles come from
     * getTrackLabel, and the decoder row from the saved mode. The repeat row is always hidden on
     * live, and click listeners are set again on each call.
     */
    public final void refreshSettingsMenu() {
        View popupView = settingsPopupView;
        if (popupView == null) {
            return;
        }
        View mainMenu = popupView.findViewById(R.id.settings_main_menu);
        View subMenu = settingsPopupView.findViewById(R.id.settings_sub_menu);
        mainMenu.setVisibility(View.VISIBLE);
        subMenu.setVisibility(View.GONE);
        TextView speedValue = (TextView) settingsPopupView.findViewById(R.id.settings_speed_value);
        TextView audioValue = (TextView) settingsPopupView.findViewById(R.id.settings_audio_value);
        TextView subtitleValue = (TextView) settingsPopupView.findViewById(R.id.settings_subtitle_value);
        TextView decoderValue = (TextView) settingsPopupView.findViewById(R.id.settings_decoder_value);
        settingsPopupView.findViewById(R.id.settings_item_repeat).setVisibility(View.GONE);
        if (player != null) {
            float speed = player.getPlaybackParameters().speed;
            speedValue.setText(speed == 1.0F ? getString(R.string.player_settings_normal)
                    : getString(R.string.player_speed_suffix, String.valueOf(speed)));
        }
        audioValue.setText(getTrackLabel(1));
        subtitleValue.setText(getTrackLabel(3));
        String mode = AppPreferences.getInstance(this).getDecoderMode();
        decoderValue.setText("hardware".equalsIgnoreCase(mode)
                ? getString(R.string.player_decoder_hardware_only)
                : "software".equalsIgnoreCase(mode)
                ? getString(R.string.player_decoder_software_preferred)
                : getString(R.string.player_settings_auto));
        TextView decoderLabel = (TextView) settingsPopupView.findViewById(R.id.settings_decoder_label);
        if (decoderLabel != null) {
            decoderLabel.setText(getString(R.string.player_live_decoder));
        }
        settingsPopupView.findViewById(R.id.settings_item_speed).setOnClickListener(new LivePlayerClickListener(this, 10));
        settingsPopupView.findViewById(R.id.settings_item_audio).setOnClickListener(new LivePlayerClickListener(this, 11));
        settingsPopupView.findViewById(R.id.settings_item_subtitle).setOnClickListener(new LivePlayerClickListener(this, 12));
        settingsPopupView.findViewById(R.id.settings_item_decoder).setOnClickListener(new LivePlayerClickListener(this, 13));
    }

    /**
     * With fullScreen, only the layout changes: the controller shows and hides on touch, lists,
     * toolbar and padding go away, and the background turns black; nothing is reloaded. Otherwise
     * it plays the channel: releases the current player, records index and id, fills the guide,
     * builds the URL, sets media and subtitles, prepares a new player and adds the channel to
     * recently watched if its name is not already there.
     */
    public final void startChannel(LiveStreamGetterSetter liveStreamGetterSetter, int index, int id, boolean fullScreen) {
        streamIndex = index;
        if (fullScreen) {
            playerView.setControllerAutoShow(true);
            playerView.setControllerHideOnTouch(true);
            topLayout.setVisibility(View.VISIBLE);
            hiddenLayout.setVisibility(View.GONE);
            hiddenLayoutSix.setVisibility(View.GONE);
            toolbarBlur.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            skyPlayerLayout.setVisibility(View.GONE);
            if (toolbarParent != null) {
                toolbarParent.setPadding(0, 0, 0, 0);
            }
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            retryCount = 0;
            if (errorLayout.getVisibility() == View.VISIBLE) {
                playerView.setShutterBackgroundColor(Color.BLACK);
            } else {
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            }
            playerView.hideController();
            isSwitchingChannel = true;
            releasePlayers();
            streamIndex = index;
            streamId = id;
            if (hasEpgSources) {
                // Assignments live in EPG_ASSIGNMENTS under "epg_" + id + "_source" and
                // "_channel"; both must be non-empty for the channel's guide to load.
                String source = getSharedPreferences("EPG_ASSIGNMENTS", MODE_PRIVATE).getString("epg_" + id + "_source", null);
                String channel = getSharedPreferences("EPG_ASSIGNMENTS", MODE_PRIVATE).getString("epg_" + id + "_channel", null);
                if (source != null && !source.isEmpty() && channel != null && !channel.isEmpty()) {
                    epgSourceName = source;
                    epgStreamId = id;
                    epgChannelId = channel;
                    loadEpgForChannel(source, channel);
                } else {
                    epgSourceName = null;
                    epgStreamId = -1;
                    epgChannelId = null;
                    epgLoader.setVisibility(View.GONE);
                    noEpgLayout.setVisibility(View.VISIBLE);
                    epgBox1.setVisibility(View.GONE);
                    epgBox2.setVisibility(View.GONE);
                    epgBox3.setVisibility(View.GONE);
                    epgBox4.setVisibility(View.GONE);
                    if (epgProgress != null) {
                        epgProgress.setVisibility(View.GONE);
                    }
                }
                epgMissing = false;
            } else {
                // Without guide sources, the guide comes from the app-wide data keyed by the
                // stream's guide channel id; any missing piece sets epgMissing instead of showing
                // entries.
                String epg_channel_id = liveStreamGetterSetter.getEpg_channel_id();
                if (epg_channel_id != null && !epg_channel_id.isEmpty()) {
                    AllData allData = AppState.allData;
                    if (allData != null) {
                        List<LiveEpg> liveEpgGetterSetters = allData.getLiveEpgGetterSetters(epg_channel_id);
                        if (liveEpgGetterSetters != null && !liveEpgGetterSetters.isEmpty()) {
                            epgMissing = false;
                            reloadEpgButton.setVisibility(View.GONE);
                            showEpgList(liveEpgGetterSetters);
                        } else {
                            epgMissing = true;
                        }
                    } else {
                        epgMissing = true;
                    }
                } else {
                    epgMissing = true;
                }
            }
            playerView.setControllerHideOnTouch(false);
            playerView.setControllerAutoShow(false);
            topLayout.setVisibility(View.GONE);

            // Same URL forms as nextChannel, with streamSuffix inserted after the id.
            if (streamFormatPref.equals("native")) {
                streamUrl = serverUrl + "/" + username + "/" + password + "/" + id + streamSuffix
                        + AppState.authSuffix(this);
                streamFormat = "embed";
            } else if (streamFormatPref.equals(".m3u8")) {
                streamUrl = serverUrl + "/" + streamType + "/" + username + "/" + password + "/" + id + streamSuffix
                        + ".m3u8" + AppState.authSuffix(this);
                streamFormat = "m3u8";
            } else {
                streamUrl = serverUrl + "/" + username + "/" + password + "/" + id + streamSuffix
                        + AppState.authSuffix(this);
                streamFormat = "embed";
            }

            errorLayout.setVisibility(View.GONE);
            playbackSettings.setMedia(this, Uri.parse(streamUrl), streamFormat);
            // The guide request goes out after the media is set, so it runs alongside the player
            // being prepared.
            loadStreamEpg(id, username, password);
            updateSourceUri();
            isSwitchingChannel = true;
            applyCaptionStyle();
            preparePlayer();

            // Remember the channel in the recently watched list
            if (!getLiveStreamStore().containsRecent(liveStreamGetterSetter.getName().replace("'", ""), username)) {
                getLiveStreamStore().addRecent(new LiveStreamGetterSetter(liveStreamGetterSetter.getNum(),
                        liveStreamGetterSetter.getName(), liveStreamGetterSetter.getStream_type(),
                        liveStreamGetterSetter.getStream_id(), liveStreamGetterSetter.getStream_icon(),
                        liveStreamGetterSetter.getAdded(), liveStreamGetterSetter.getCategory_id(),
                        liveStreamGetterSetter.getTv_archive(), liveStreamGetterSetter.getCustom_sid(),
                        liveStreamGetterSetter.getEpg_channel_id(), liveStreamGetterSetter.getTv_archive_duration(),
                        username));
            }
        }
    }

    /**
     * A call while the popup is open closes it. Each open inflates a fresh view and a focusable,
     * wrap-content popup and places it above the anchor, as repositionSettingsPopup does.
     */
    public final void toggleSettingsPopup(View anchor) {
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
            return;
        }
        settingsAnchor = anchor;
        settingsPopupView = LayoutInflater.from(this).inflate(R.layout.player_settings_popup, null);
        settingsPopup = new PopupWindow(settingsPopupView, -2, -2, true);
        settingsPopup.setElevation(8.0F);
        settingsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        refreshSettingsMenu();
        settingsPopupView.measure(0, 0);
        int measuredHeight = settingsPopupView.getMeasuredHeight();
        settingsPopup.showAsDropDown(anchor, 0, -(anchor.getHeight() + measuredHeight));
    }

    // Shifts the audio delay by the given step, clamped to +/-5000 ms
    public final void adjustAudioDelay(long step) {
        // The sum is clamped before it is stored, so repeated steps stop at -5000 or 5000 ms.
        long delay = audioDelayMs = Math.max(-5000L, Math.min(5000L, audioDelayMs + step));
        if (audioSyncState != null) {
            audioSyncState.delayUs = delay * 1000L;
        }
        if (audioSyncOverlay != null) {
            ProgressBar sb = (SeekBar) audioSyncOverlay.findViewById(R.id.audio_sync_seekbar);
            TextView tv = (TextView) audioSyncOverlay.findViewById(R.id.audio_sync_value);
            // The bar maps 50 ms per step around 100: +150 ms gives 103, -5000 ms gives 0 and
            // +5000 ms gives 200.
            sb.setProgress(Math.max(0, Math.min(200, (int) (audioDelayMs / 50L) + 100)));
            setAudioSyncText(tv, audioDelayMs);
        }
        scheduleAudioSyncHide();
    }

    /**
     * With details, an action is added that opens them through LivePopupClickListener; the bar is
     * kept in the static snackbar field.
     */
    public final void showSnackbar(String message, String details) {
        MessageBar bar = MessageBar.make(coordinatorLayout, 0, message);
        snackbar = bar;
        if (details != null) {
            LivePopupClickListener action = new LivePopupClickListener(1, this, details);
            bar.setAction(bar.context.getText(R.string.error_details), action);
        }
        snackbar.applyStyle();
        snackbar.show();
    }

    /**
     * Loads the stored delay for streamId from the "live" group into audioDelayMs and into the
     * sync state in microseconds, e.g. 120 ms becomes 120000. With no stream, or before the sync
     * state exists, audioDelayMs is left unchanged.
     */
    public final void restoreAudioDelay() {
        int id = streamId;
        if (id != -1 && audioSyncState != null) {
            long delay = audioDelayMs = AudioDelayStore.getInstance().getDelay(id, "live");
            audioSyncState.delayUs = delay * 1000L;
        }
    }

    /**
     * Swaps the popup to a sub-menu built in code: one row per item, a check mark on the selected
     * index, and a header click handled by LivePlayerClickListener(this, 14). Each row hands its
     * index to the callback through SubMenuRowClickListener, and the popup is repositioned because
     * its height changed.
     */
    public final void showSettingsSubMenu(String title, String[] items, int selected, SettingsSubMenuListener callback) {
        View popupView = settingsPopupView;
        if (popupView == null) {
            return;
        }
        View mainMenu = popupView.findViewById(R.id.settings_main_menu);
        View subMenu = settingsPopupView.findViewById(R.id.settings_sub_menu);
        ViewGroup subItems = (LinearLayout) settingsPopupView.findViewById(R.id.settings_sub_items);
        TextView subTitle = (TextView) settingsPopupView.findViewById(R.id.settings_sub_title);
        mainMenu.setVisibility(View.GONE);
        subMenu.setVisibility(View.VISIBLE);
        subTitle.setText(title);
        subItems.removeAllViews();
        settingsPopupView.findViewById(R.id.settings_sub_header).setOnClickListener(new LivePlayerClickListener(this, 14));
        for (int i = 0; i < items.length; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(2), dp(16), dp(2));
            row.setMinimumHeight(dp(42));
            row.setClickable(true);
            row.setFocusable(true);
            row.setBackgroundResource(android.R.drawable.list_selector_background);
            TextView check = new TextView(this);
            check.setTextColor(-1);
            check.setTextSize(16.0F);
            check.setWidth(dp(24));
            check.setText(i == selected ? "\u2713" : "");
            row.addView(check);
            TextView label = new TextView(this);
            label.setText(items[i]);
            label.setTextColor(-1);
            label.setTextSize(14.0F);
            label.setPadding(dp(8), 0, 0, 0);
            row.addView(label);
            row.setOnClickListener(new SubMenuRowClickListener(this, callback, i, 0));
            subItems.addView(row);
        }
        repositionSettingsPopup();
    }

    /**
     * Describes the current stream for the VLC engine: always live from position 0, the saved user
     * agent plus the fallback flag, and decoder mode 3 for software, 2 for hardware and 1 for
     * anything else. Subtitle details are added only when the subtitle is reachable, with a
     * file-name label only when no language was found.
     */
    public final MediaConfig buildSourceConfig() {
        MediaConfig config = new MediaConfig();
        config.url = playbackSettings.mediaUri.toString();
        config.userAgent = AppPreferences.getInstance(this).prefs.getString("userAgent", "");
        config.useBrowserUserAgent = useFallbackUserAgent;
        config.mediaType = streamFormat;
        config.live = true;
        config.startPositionMs = 0L;
        if ("software".equalsIgnoreCase(decoderMode)) {
            config.decoderMode = 3;
        } else if ("hardware".equalsIgnoreCase(decoderMode)) {
            config.decoderMode = 2;
        } else {
            config.decoderMode = 1;
        }
        Uri subtitleUri = playbackSettings.subtitleUri;
        if (subtitleUri != null && PlayerUtils.isContentAvailable(this, subtitleUri)) {
            config.subtitleUrl = playbackSettings.subtitleUri.toString();
            config.subtitleMimeType = UriUtils.getSubtitleMimeType(playbackSettings.subtitleUri);
            if ((config.subtitleLanguage = UriUtils.getSubtitleLanguage(playbackSettings.subtitleUri)) == null) {
                config.subtitleLabel = PlayerUtils.getFileName(this, playbackSettings.subtitleUri);
            }
        }
        return config;
    }

    /**
     * Returns false and changes nothing unless the detailed style and overlay are present.
     * Otherwise it stops the ticker, hides the speed and buffer rows, and shows the channel id and
     * message in the overlay; on false the caller falls back to the plain error layout.
     */
    public final boolean showPlaybackError(String msg) {
        if (detailedLoading && loadingOverlay != null) {
            if (loadingHandler != null && loadingTicker != null) {
                loadingHandler.removeCallbacks(loadingTicker);
            }
            if (loadingSpeed != null) loadingSpeed.setVisibility(View.GONE);
            if (loadingBuffer != null) loadingBuffer.setVisibility(View.GONE);
            if (loadingContentId != null) loadingContentId.setVisibility(View.VISIBLE);
            if (detailedLoading) {
                if (loadingOverlay != null && loadingError != null) {
                    loadingOverlay.setVisibility(View.VISIBLE);
                    loadingError.setText(msg);
                    loadingError.setVisibility(View.VISIBLE);
                }
            }
            loadingOverlay.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public final void hideLoadingError() {
        if (loadingError != null) {
            loadingError.setVisibility(View.GONE);
        }
    }

    /**
     * Built once and reused. It cannot be cancelled except on TV, where BACK may close it, and
     * never by touching outside. A playing ExoPlayer is paused before showing; title and message
     * come from settings.
     */
    public final void showVpnDialog() {
        if (vpnDialog == null) {
            vpnDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            vpnDialog.setContentView(R.layout.vpn_alert_dialog);
            vpnDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            vpnDialog.setCancelable(false);
            if (AppState.isTv) {
                vpnDialog.setCancelable(true);
            }
            vpnDialog.setCanceledOnTouchOutside(false);
            TextView textView = (TextView) vpnDialog.findViewById(R.id.txtTitle);
            TextView textView2 = (TextView) vpnDialog.findViewById(R.id.txtMessage);
            View btn = (Button) vpnDialog.findViewById(R.id.btnCloseApp);
            SettingsPrefs settings = SettingsPrefs.provider.settingsFor(this);
            textView.setText(settings.getVpnAlertTitle());
            textView2.setText(settings.getVpnAlertMessage());
            btn.setOnClickListener(new LiveToolbarClickListener(this, 8));
        }
        if (!vpnDialog.isShowing()) {
            if (player != null && player.isPlaying()) {
                togglePlayback();
            }
            vpnDialog.show();
        }
    }

    /**
     * Fills up to four boxes with entries whose stop time is after now, in list order, skipping
     * entries whose times fail to parse. The first shown also gets a progress bar when it has
     * started: elapsed time times 100 over its duration, so a 60-minute programme started 15
     * minutes ago shows 25. Unused boxes are hidden from the last one down, and with none shown
     * the no-guide layout appears.
     */
    public final void showEpgList(List list) {
        epgLoader.setVisibility(View.GONE);
        if (epgProgress != null) {
            epgProgress.setVisibility(View.GONE);
        }
        if (list.isEmpty()) {
            noEpgLayout.setVisibility(View.VISIBLE);
            epgBox1.setVisibility(View.GONE);
            epgBox2.setVisibility(View.GONE);
            epgBox3.setVisibility(View.GONE);
            epgBox4.setVisibility(View.GONE);
            return;
        }
        noEpgLayout.setVisibility(View.GONE);
        epgBox1.setVisibility(View.VISIBLE);
        epgBox2.setVisibility(View.VISIBLE);
        epgBox3.setVisibility(View.VISIBLE);
        epgBox4.setVisibility(View.VISIBLE);
        Date time = Calendar.getInstance().getTime();
        // Fill up to four boxes with programmes that have not ended yet
        int shown = 0;
        for (int i = 0; i < list.size() && shown < 4; i++) {
            LiveEpg liveEpg = (LiveEpg) list.get(i);
            try {
                Date start = epgDateFormat.parse(liveEpg.getStart());
                Date stop = epgDateFormat.parse(liveEpg.getStop());
                if (stop != null && stop.after(time)) {
                    String timeText = formatEpgTime(liveEpg.getStart()) + "-" + formatEpgTime(liveEpg.getStop());
                    String title = liveEpg.getTitle();
                    if (shown == 0) {
                        epgDate1.setText(timeText);
                        epgProgram1.setText(title);
                        if (epgProgress != null && start != null && time.after(start)) {
                            long duration = stop.getTime() - start.getTime();
                            long elapsed = time.getTime() - start.getTime();
                            if (duration > 0) {
                                int percent = (int) ((elapsed * 100) / duration);
                                epgProgress.setProgress(percent);
                                epgProgress.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (shown == 1) {
                        epgDate2.setText(timeText);
                        epgProgram2.setText(title);
                    } else if (shown == 2) {
                        epgDate3.setText(timeText);
                        epgProgram3.setText(title);
                    } else if (shown == 3) {
                        epgDate4.setText(timeText);
                        epgProgram4.setText(title);
                    }
                    shown++;
                }
            } catch (Exception ignored) {
            }
        }
        if (shown < 4) {
            epgBox4.setVisibility(View.GONE);
        }
        if (shown < 3) {
            epgBox3.setVisibility(View.GONE);
        }
        if (shown < 2) {
            epgBox2.setVisibility(View.GONE);
        }
        if (shown < 1) {
            epgBox1.setVisibility(View.GONE);
            noEpgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positive delays use the "positive" string and zero or negative ones the plain string; the
     * value is cast to int, which is safe within the ±5000 ms range.
     */
    public final void setAudioSyncText(TextView view, long delayMs) {
        if (delayMs > 0L) {
            view.setText(getString(R.string.player_audio_sync_positive, Integer.valueOf((int) delayMs)));
        } else {
            view.setText(getString(R.string.player_audio_sync_value, Integer.valueOf((int) delayMs)));
        }
    }

    /**
     * Pointer capture is not used on this screen, so the override does nothing.
     */
    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {
    }
}
