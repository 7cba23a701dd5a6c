/*
 * Plays one video-on-demand title with its own control bar, settings popup and audio sync overlay,
 * instead of the player view's built-in controller. onCreate builds the stream URL from the server
 * base, saved account, type, id and extension, records the title as recently watched and starts at
 * 0. A handler on the main looper runs progressTicker, which onProgressTick reposts every second,
 * and two PositionRunnable timers for hiding the controls and the audio sync overlay. engine()
 * returns whichever of vlcPlayer or exoEngine is set. releasePlayers clears both before every
 * start and on destroy.
 */
package com.valvanor.player.CustomPlayerUI;

import android.app.PictureInPictureParams;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.utility.BaseActivity;

import java.util.Locale;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.AudioDelayStore;
import unnamed.ColorUtil;
import unnamed.ConsumeClickListener;
import unnamed.ExoPlayerEngine;
import unnamed.MediaConfig;
import unnamed.MediaController;
import unnamed.MovieStreamParser;
import unnamed.NotificationHelper;
import unnamed.PlaybackSettings;
import unnamed.PlayerControlClickListener;
import unnamed.PlayerEngine;
import unnamed.PlayerEngineFactory;
import unnamed.PositionRunnable;
import unnamed.RepeatModeListener;
import unnamed.SeekBarListener;
import unnamed.SeriesEpisodeAdapter;
import unnamed.SettingsPrefs;
import unnamed.SettingsSubMenuListener;
import unnamed.TrackInfo;
import unnamed.VideoScaleMode;
import unnamed.WatchProgressTracker;

/**
 * Plays one movie or series episode. The stream comes from the extras ("id", "type" movie|series,
 * "name", "container_extension", "position"); the engine is ExoPlayer, or VLC when the engine
 * setting for the content type says so. The watch position is saved while playing and on leaving,
 * and a started, unfinished title resumes where it was left.
 */
public class PlayerActivity extends BaseActivity {

    /** Scale modes the VLC engine cycles through on the aspect button. */
    public static final VideoScaleMode[] videoScales = VideoScaleMode.values();
    /** VOD network buffer choices in ms; 0 is auto. Index-aligned with the buffer menu labels. */
    public static final int[] bufferValuesMs = {0, 300, 1000, 2000, 5000, 10000, 15000, 20000, 35000};
    /** The ExoPlayer of the running player, null while VLC plays or nothing does. */
    public static SimpleExoPlayer exoPlayer;
    /**
     * Static, so a chosen speed also applies to the next player opened in the same process;
     * startPlayback applies it to every new engine.
     */
    public static float playbackSpeed = 1.0f;

    public CustomStyledPlayerView playerView;
    /** The VLC engine while it plays; null on ExoPlayer. */
    public MediaController vlcPlayer;
    /**
     * Set only while ExoPlayer plays; cleared together with exoPlayer and trackSelector in
     * releasePlayers.
     */
    public ExoPlayerEngine exoEngine;
    /**
     * Taken from exoEngine, so it is null on VLC. The track override lookups then return -1.
     */
    public DefaultTrackSelector trackSelector;
    public PlaybackSettings playbackSettings;

    public View audioSyncOverlay;
    /**
     * While true, updateControllerTimeout sets no hide timer, so the controls stay visible.
     */
    public boolean audioSyncVisible = false;
    /**
     * Loaded for this title from AudioDelayStore in onCreate and written back by
     * savePlaybackState.
     */
    public long audioSyncOffset = 0L;
    /** A-B loop: 0 off, 1 A set, 2 looping between A and B. */
    public int abLoopState = 0;
    /**
     * In loop state 2, onProgressTick seeks back to abLoopStart once the position reaches
     * abLoopEnd.
     */
    public long abLoopStart = 0L, abLoopEnd = 0L;
    /**
     * Index into videoScales; startPlayback applies it only to the VLC engine.
     */
    public int videoScaleIndex = 0;
    public int selectedAudioTrack = -1;
    public int selectedSubtitleTrack = -1;

    public int streamId;
    public String type = "movie";
    public String title = "";
    public String extension = "mp4";
    public String streamIcon = "";
    public int listPosition;
    public String streamUrl;
    public String username, password;
    /**
     * Makes the resume seek happen at most once per activity. startPlayback does not reset it, so
     * a restarted engine does not resume again.
     */
    public boolean resumeChecked = false;
    /**
     * Wall-clock time of the last save. Starting at 0 makes the first tick with a known duration
     * and a position above 0 save at once.
     */
    public long lastSavedAt = 0L;

    public View controls;
    public TextView titleView, positionView, durationView, playPauseButton, errorView;
    public SeekBar seekBar;
    public ProgressBar loadingView;
    /**
     * While true, the ticker leaves the seek bar and position text alone, so it does not fight a
     * drag in progress.
     */
    public boolean userSeeking = false;

    public PopupWindow settingsPopup;
    public LinearLayout settingsContent;
    public View settingsAnchor;

    /**
     * Main-looper handler, so every posted timer runs on the UI thread and may touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PositionRunnable progressTicker = new PositionRunnable(this, 0, 1);
    public final PositionRunnable hideControls = new PositionRunnable(this, 0, 2);
    public final PositionRunnable hideAudioSync = new PositionRunnable(this, 0, 3);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);

        streamId = getIntent().getIntExtra("id", 0);
        // Missing extras fall back to a movie with an empty name and icon. A missing id becomes 0.
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "movie";
        title = getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "";
        streamIcon = getIntent().getStringExtra("stream_icon") != null ? getIntent().getStringExtra("stream_icon") : "";
        listPosition = getIntent().getIntExtra("position", 0);
        String ext = getIntent().getStringExtra("container_extension");
        // Episodes come without an extension: it is read from the episode list they were picked
        // from.
        if ((ext == null || ext.trim().isEmpty()) && "series".equals(type)) {
            // A series with no matching episode in the list keeps the null extension and falls
            // back to "mp4" below.
            EpisodeGetterSetter episode = findEpisode();
            if (episode != null) ext = episode.getContainer_extension();
        }
        // A blank extension becomes "mp4"; others are trimmed, so " mkv " becomes "mkv".
        extension = ext == null || ext.trim().isEmpty() ? "mp4" : ext.trim();

        SharedPreferences userPrefs = AppPrefs.get(this).prefs;
        username = userPrefs.getString("username", "");
        password = userPrefs.getString("password", "");
        String baseUrl = new SettingsPrefs(this, 0).getBaseUrl();
        // Movies and anything that is not "series" use the movie path. For example:
        // <base>/series/<user>/<pass>/1234.mkv.
        streamUrl = baseUrl + "/" + ("series".equals(type) ? "series" : "movie") + "/" + username + "/" + password
                + "/" + streamId + "." + extension;

        playerView = (CustomStyledPlayerView) findViewById(R.id.player_view);
        // The activity draws vod_controls itself, so the view's own controller is turned off.
        playerView.setUseController(false);
        controls = findViewById(R.id.vod_controls);
        titleView = (TextView) findViewById(R.id.vod_title);
        positionView = (TextView) findViewById(R.id.vod_position);
        durationView = (TextView) findViewById(R.id.vod_duration);
        playPauseButton = (TextView) findViewById(R.id.vod_play_pause);
        errorView = (TextView) findViewById(R.id.vod_error);
        loadingView = (ProgressBar) findViewById(R.id.vod_loading);
        seekBar = (SeekBar) findViewById(R.id.vod_seekbar);
        titleView.setText(title);
        // The bar counts in thousandths of the duration; onProgressTick sets it to position * 1000
        // / duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, positionView, 0));

        // Each control gets a PlayerControlClickListener with its own action number. The settings
        // rows use 9 to 14 and the submenu header uses 17 through the same listener class.
        findViewById(R.id.vod_audio_sync).setOnClickListener(new PlayerControlClickListener(this, 0));
        findViewById(R.id.vod_pip).setOnClickListener(new PlayerControlClickListener(this, 1));
        findViewById(R.id.vod_aspect).setOnClickListener(new PlayerControlClickListener(this, 2));
        findViewById(R.id.vod_settings).setOnClickListener(new PlayerControlClickListener(this, 3));
        playPauseButton.setOnClickListener(new PlayerControlClickListener(this, 4));
        findViewById(R.id.vod_forward).setOnClickListener(new PlayerControlClickListener(this, 5));
        findViewById(R.id.vod_rewind).setOnClickListener(new PlayerControlClickListener(this, 6));
        findViewById(R.id.vod_back).setOnClickListener(new ConsumeClickListener(this, 0));
        findViewById(R.id.player_root).setOnClickListener(new ConsumeClickListener(this, 1));

        playbackSettings = new PlaybackSettings(this);
        // The stored offset is keyed by stream id and type.
        audioSyncOffset = AudioDelayStore.getInstance().getDelay(streamId, type);
        addToRecent();
        // Always starts at 0; resuming happens in onProgressTick once the duration is known.
        startPlayback(0L);
        updateControllerTimeout();
    }

    /** The episode this player was started for, from the episode list it was picked in. */
    public final EpisodeGetterSetter findEpisode() {
        // SeriesEpisodeAdapter.episodes is a static list. The match is the episode id equal to
        // streamId, and the result is null when the list is null or has no match.
        if (SeriesEpisodeAdapter.episodes != null) {
            for (EpisodeGetterSetter episode : SeriesEpisodeAdapter.episodes) {
                if (episode.getEpisodeID() == streamId) return episode;
            }
        }
        return null;
    }

    /** Puts the title at the top of the user's recently watched list. */
    public final void addToRecent() {
        Analytics analytics = new Analytics(this);
        if ("series".equals(type)) {
            EpisodeGetterSetter episode = findEpisode();
            // A series episode missing from the list is not recorded.
            if (episode != null) analytics.addRecent(episode, username);
            return;
        }
        MovieStreamsGetterSetter movie = MovieStreamParser.getInstance(this).getStreamById(streamId);
        if (movie == null) {
            // A movie missing from the parsed list is recorded from a minimal entry built from the
            // extras, so it is still added.
            movie = new MovieStreamsGetterSetter(0, title, "", "", "movie", streamId, streamIcon, "", "", "", 0, extension, 0, "");
        }
        analytics.addRecent(movie, username);
    }

    /** Opens the stream in the engine chosen for this content type, from startMs. */
    public final void startPlayback(long startMs) {
        // Releases any running engine first, so two engines never play at once.
        releasePlayers();
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        MediaConfig config = new MediaConfig();
        config.url = streamUrl;
        config.userAgent = AppPreferences.getInstance(this).prefs.getString("userAgent", "");
        config.live = false;
        config.startPositionMs = startMs;
        // 0 is the default and means auto, matching the first entry of bufferValuesMs.
        config.networkCachingMs = AppPreferences.getInstance(this).prefs.getInt("vodBufferMs", 0);
        String decoder = AppPreferences.getInstance(this).prefs.getString("vodDecoder", "auto");
        // Maps "software" to 3 and "hardware" to 2; any other value, including "auto", maps to 1.
        config.decoderMode = "software".equals(decoder) ? 3 : "hardware".equals(decoder) ? 2 : 1;
        // 3 selects the series engine setting and 2 the movie one.
        int contentKind = "series".equals(type) ? 3 : 2;
        // VLC is used only when the setting asks for it and ColorUtil.isVlcSupported agrees; every
        // other case uses ExoPlayer.
        if (PlayerEngineFactory.getEngineType(this, contentKind) == PlayerEngine.VLC && ColorUtil.isVlcSupported()) {
            vlcPlayer = PlayerEngineFactory.createVlcEngine(this);
            View surface = playerView.getVideoSurfaceView();
            // VLC draws into the player view's surface only when that surface is a SurfaceView;
            // otherwise no surface is attached.
            if (surface instanceof SurfaceView) vlcPlayer.attachSurface((SurfaceView) surface);
            vlcPlayer.load(config);
            vlcPlayer.setSpeed(playbackSpeed);
            vlcPlayer.setVideoScale(videoScales[videoScaleIndex]);
            vlcPlayer.play();
        } else {
            exoEngine = new ExoPlayerEngine(this);
            trackSelector = exoEngine.trackSelector;
            // Stored in the static field, so it stays reachable outside this instance until
            // releasePlayers clears it.
            exoPlayer = exoEngine.player;
            playerView.setPlayer(exoPlayer);
            playerView.setResizeMode(playbackSettings.resizeMode);
            exoEngine.load(config);
            exoEngine.setSpeed(playbackSpeed);
            exoEngine.play();
        }
        // Removing before posting prevents a restart from leaving two ticker chains running.
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    public final void releasePlayers() {
        if (vlcPlayer != null) {
            vlcPlayer.release();
            vlcPlayer = null;
        }
        if (exoEngine != null) {
            // The view is detached before the engine is released, so it never holds a released
            // player.
            playerView.setPlayer(null);
            exoEngine.release();
            exoEngine = null;
            exoPlayer = null;
            trackSelector = null;
        }
    }

    /** The engine that plays now, or null. */
    public final MediaController engine() {
        return vlcPlayer != null ? vlcPlayer : exoEngine;
    }

    /**
     * Runs every second while playing: shows position and duration, resumes a started title once
     * its duration is known, keeps the A-B loop and saves the watch position every 5 s.
     */
    public final void onProgressTick() {
        MediaController engine = engine();
        if (engine == null) return;
        long position = engine.getPositionMs();
        long duration = engine.getDurationMs();
        // Buffering, errors and the end state are read from ExoPlayer only. With VLC, the spinner
        // just hides once playback runs.
        if (exoPlayer != null) {
            int state = exoPlayer.getPlaybackState();
            loadingView.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            if (exoPlayer.getPlayerError() != null) {
                // Shown again on every tick while the error is present.
                showError(exoPlayer.getPlayerError().getMessage());
            }
            if (state == Player.STATE_ENDED) {
                // Saving position = duration marks the title finished, so the next open starts
                // over (progress of 0.95 or more is not resumed). finish plus return ends the
                // ticker.
                saveProgress(duration, duration);
                finish();
                return;
            }
        } else if (engine.isPlaying()) {
            loadingView.setVisibility(View.GONE);
        }
        // C.TIME_UNSET is negative, but both checks are kept so nothing below divides by zero or
        // an unknown length.
        if (duration > 0 && duration != C.TIME_UNSET) {
            if (!resumeChecked) {
                resumeChecked = true;
                float progress = WatchProgressTracker.getInstance().getProgress(streamId, type);
                // Started but unfinished titles resume; finished ones start over.
                if (progress > 0.01f && progress < 0.95f) {
                    // For example, progress 0.40 of 3,600,000 ms seeks to 1,440,000 ms, which is
                    // 24:00.
                    engine.seekTo((long) (progress * duration));
                }
            }
            if (abLoopState == 2 && position >= abLoopEnd) {
                engine.seekTo(abLoopStart);
            }
            if (!userSeeking) {
                // For example, 1,800,000 ms of 3,600,000 ms gives 500 of 1000.
                seekBar.setProgress((int) (position * 1000L / duration));
                positionView.setText(formatTime(position));
            }
            durationView.setText(formatTime(duration));
            // Saves at most once every 5 s, and never at position 0.
            if (System.currentTimeMillis() - lastSavedAt >= 5000L && position > 0) {
                saveProgress(position, duration);
            }
        }
        playPauseButton.setText(engine.isPlaying() ? R.string.player_pause : R.string.player_play);
        // Reposts even while paused. Only finishing or onDestroy's removeCallbacksAndMessages
        // stops the ticker.
        handler.postDelayed(progressTicker, 1000L);
    }

    public final void saveProgress(long position, long duration) {
        // With an unknown duration nothing is saved, and lastSavedAt stays as it was.
        if (duration <= 0 || duration == C.TIME_UNSET) return;
        lastSavedAt = System.currentTimeMillis();
        WatchProgressTracker.getInstance().save(streamId, type, position, duration);
    }

    public final void showError(String message) {
        loadingView.setVisibility(View.GONE);
        // An empty or null message shows the generic playback error instead.
        errorView.setText(message == null || message.isEmpty() ? getString(R.string.player_error_playback) : message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Whole seconds, clamped at 0. For example, 3,725,000 ms gives "1:02:05", 65,000 ms gives
     * "01:05", and a negative value gives "00:00".
     */
    public static String formatTime(long ms) {
        long total = Math.max(0L, ms / 1000L);
        long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    // ── Controls ─────────────────────────────────────────────────────────

    /** Shows the control bar and restarts its 5 s hide timer (none while a menu is open). */
    public final void updateControllerTimeout() {
        controls.setVisibility(View.VISIBLE);
        // Cancelled before reposting, so only one hide is ever pending.
        handler.removeCallbacks(hideControls);
        if ((settingsPopup == null || !settingsPopup.isShowing()) && !audioSyncVisible) {
            handler.postDelayed(hideControls, 5000L);
        }
    }

    /**
     * Hides at once; showing goes through updateControllerTimeout so the hide timer restarts.
     */
    public final void toggleControls() {
        if (controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);
        } else {
            updateControllerTimeout();
        }
    }

    /**
     * Toggles playback. Pausing also saves the position, so a pause followed by leaving keeps the
     * spot.
     */
    public final void syncPlayPauseState() {
        MediaController engine = engine();
        if (engine == null) return;
        if (engine.isPlaying()) {
            engine.pause();
            saveProgress(engine.getPositionMs(), engine.getDurationMs());
        } else {
            engine.play();
        }
        // Reads isPlaying after the toggle to pick the label.
        playPauseButton.setText(engine.isPlaying() ? R.string.player_pause : R.string.player_play);
        updateControllerTimeout();
    }

    /** Seeks 10 s forward (1) or back (-1). */
    public final void seekByAmount(int direction) {
        MediaController engine = engine();
        if (engine == null) return;
        // Clamped at 0. For example, rewinding from 5,000 ms goes to 0, not to -5,000 ms.
        long target = Math.max(0L, engine.getPositionMs() + direction * 10000L);
        long duration = engine.getDurationMs();
        // The end is clamped only when the duration is known; otherwise the target is passed on
        // unchanged.
        if (duration > 0 && duration != C.TIME_UNSET) target = Math.min(target, duration);
        engine.seekTo(target);
        updateControllerTimeout();
    }

    /**
     * Below API 26 nothing happens. The controls are hidden first so they do not appear in the
     * small window.
     */
    public final void enterPip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controls.setVisibility(View.GONE);
            NotificationHelper.enterPictureInPicture(this, new PictureInPictureParams.Builder().build());
        }
    }

    // ── Audio sync ───────────────────────────────────────────────────────

    public final void updateAudioSyncLabel(TextView label, long offsetMs) {
        // Always signed. For example, 120 gives "+120 ms", -40 gives "-40 ms" and 0 gives "+0 ms".
        label.setText(String.format(Locale.US, "%+d ms", offsetMs));
    }

    /**
     * Cancels any pending hide first, so the overlay stays for 5 s after the latest change.
     */
    public final void scheduleAudioSyncHide() {
        handler.removeCallbacks(hideAudioSync);
        handler.postDelayed(hideAudioSync, 5000L);
    }

    /**
     * Resetting does not store anything; only savePlaybackState writes the offset.
     */
    public final void resetAudioSync() {
        audioSyncOffset = 0L;
        if (audioSyncOverlay != null) {
            ((SeekBar) audioSyncOverlay.findViewById(R.id.audio_sync_seekbar)).setProgress(100);
            updateAudioSyncLabel((TextView) audioSyncOverlay.findViewById(R.id.audio_sync_value), 0L);
        }
        scheduleAudioSyncHide();
    }

    /** Keeps the audio offset for this title and closes the audio sync overlay. */
    public final void savePlaybackState() {
        AudioDelayStore.getInstance().saveDelay(streamId, audioSyncOffset, type);
        handler.removeCallbacks(hideAudioSync);
        if (audioSyncOverlay != null) audioSyncOverlay.setVisibility(View.GONE);
        audioSyncVisible = false;
        // With the overlay closed, the controls' hide timer can run again.
        updateControllerTimeout();
    }

    // ── Settings popup ───────────────────────────────────────────────────

    /** Builds the settings popup for the anchor and shows it with the main menu. */
    public final void showSettingsPopup(View anchor) {
        // The popup is built once and reused; later calls only record the anchor and show it
        // again.
        settingsAnchor = anchor;
        if (settingsPopup == null) {
            settingsContent = new LinearLayout(this);
            settingsContent.setOrientation(LinearLayout.VERTICAL);
            settingsContent.setBackgroundColor(0xE0202020);
            settingsContent.setPadding(dp(8), dp(8), dp(8), dp(8));
            // Focusable, so the popup takes key and touch focus while open; this also makes a
            // D-pad usable in it.
            settingsPopup = new PopupWindow(settingsContent, dp(260), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Dismissing runs ConsumeClickListener with action 3.
            settingsPopup.setOnDismissListener(new ConsumeClickListener(this, 3));
        }
        // When it is already showing, the current content, possibly a submenu, is left as it is.
        if (!settingsPopup.isShowing()) {
            refreshSettingsMenu();
            settingsPopup.showAtLocation(playerView, Gravity.END | Gravity.BOTTOM, dp(16), dp(72));
        }
    }

    /** Shows the decoder choice in the open settings popup (its decoder row was picked). */
    public final void showDecoderDialog() {
        String decoder = AppPreferences.getInstance(this).prefs.getString("vodDecoder", "auto");
        String[] labels = {getString(R.string.player_settings_auto), getString(R.string.player_decoder_hardware),
                getString(R.string.player_decoder_software)};
        // Index order here is auto 0, hardware 1, software 2, matching the labels. This differs
        // from the decoder mode numbers in startPlayback. Unknown values tick Auto.
        int current = "hardware".equals(decoder) ? 1 : "software".equals(decoder) ? 2 : 0;
        showSubMenu(getString(R.string.player_settings_decoder), labels, current, new RepeatModeListener(this, 5));
    }

    public final void updateSettingsPopupPosition() {
        if (settingsPopup != null && settingsPopup.isShowing()) {
            // Re-lays out the open popup after its rows change size.
            settingsPopup.update();
        }
    }

    /** Fills the popup with the main menu: one row per setting, each opening its choices. */
    public final void refreshSettingsMenu() {
        // Does nothing before showSettingsPopup has created the content.
        if (settingsContent == null) return;
        settingsContent.removeAllViews();
        addMenuRow(getString(R.string.player_settings_playback_speed), 9);
        addMenuRow(getString(R.string.player_settings_audio_track), 10);
        addMenuRow(getString(R.string.player_settings_subtitles), 11);
        addMenuRow(getString(R.string.player_settings_repeat), 12);
        addMenuRow(getString(R.string.player_settings_decoder), 13);
        addMenuRow(getString(R.string.player_settings_buffer), 14);
    }

    /**
     * action is the PlayerControlClickListener number for the row.
     */
    public final void addMenuRow(String label, int action) {
        TextView row = menuRow(label);
        row.setOnClickListener(new PlayerControlClickListener(this, action));
        settingsContent.addView(row);
    }

    /**
     * Rows are clickable and focusable, so they can be picked with a remote as well as by touch.
     */
    public final TextView menuRow(String label) {
        TextView row = new TextView(this);
        row.setText(label);
        row.setTextColor(Color.WHITE);
        row.setTextSize(15f);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        row.setClickable(true);
        row.setFocusable(true);
        row.setBackgroundResource(android.R.drawable.list_selector_background);
        return row;
    }

    /** Replaces the popup's rows with the choices of one setting; the current one is ticked. */
    public final void showSubMenu(String heading, String[] labels, int current, SettingsSubMenuListener callback) {
        if (settingsContent == null) return;
        settingsContent.removeAllViews();
        // The header row takes action 17 through PlayerControlClickListener.
        TextView header = menuRow("\u2039 " + heading);
        header.setOnClickListener(new PlayerControlClickListener(this, 17));
        settingsContent.addView(header);
        for (int i = 0; i < labels.length; i++) {
            // Unticked rows get four spaces so their labels line up with ticked ones. A current
            // index outside the labels ticks nothing.
            TextView row = menuRow((i == current ? "\u2713 " : "    ") + labels[i]);
            // Each row hands its index i to the callback through ConsumeClickListener.
            row.setOnClickListener(new ConsumeClickListener(this, callback, i));
            settingsContent.addView(row);
        }
        updateSettingsPopupPosition();
    }

    public final int dp(int value) {
        // Truncates. For example, density 2.0 gives dp(8) = 16 px, and 1.5 gives dp(9) = 13.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    // ── Tracks ───────────────────────────────────────────────────────────

    public final String getTrackOptionName(TrackInfo info, int index) {
        // A blank name becomes a numbered label counted from 1, so index 0 shows number 1.
        return info.name == null || info.name.trim().isEmpty()
                ? getString(R.string.player_track_format, index + 1) : info.name;
    }

    /**
     * Falls back from the format label to the display name of its language, then to a number
     * counted from 1.
     */
    public final String getTrackLabel(Format format, int index) {
        String label = format.label;
        if (label == null || label.isEmpty()) {
            label = format.language != null && !format.language.isEmpty()
                    ? new Locale(format.language).getDisplayLanguage() : getString(R.string.player_track_format, index + 1);
        }
        return label;
    }

    /** Group index of the audio override on the (ffmpeg or platform) audio renderer; -1 when none. */
    public final int getAudioOverrideIndex(boolean ffmpeg) {
        if (trackSelector == null) return -1;
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) return -1;
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        for (int r = 0; r < info.getRendererCount(); r++) {
            if (info.getRendererType(r) != C.TRACK_TYPE_AUDIO) continue;
            // A renderer counts as ffmpeg when its name contains "ffmpeg" in any case. The first
            // audio renderer of the requested kind with an override decides.
            if (info.getRendererName(r).toLowerCase().contains("ffmpeg") != ffmpeg) continue;
            TrackGroupArray groups = info.getTrackGroups(r);
            DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(r, groups);
            if (override != null) return override.groupIndex;
        }
        return -1;
    }

    /** Subtitle choice: Integer.MIN_VALUE off, -1 auto, otherwise the overriding group index. */
    public final int getSubtitleOverrideIndex() {
        if (trackSelector == null) return -1;
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) return -1;
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        for (int r = 0; r < info.getRendererCount(); r++) {
            if (info.getRendererType(r) != C.TRACK_TYPE_TEXT) continue;
            // Only the first text renderer is examined: disabled means off, otherwise its override
            // or -1.
            if (parameters.getRendererDisabled(r)) return Integer.MIN_VALUE;
            DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(r, info.getTrackGroups(r));
            return override != null ? override.groupIndex : -1;
        }
        return -1;
    }

    public final void setPlaybackSpeed(float speed) {
        // Stored even when no engine runs, so the next startPlayback uses it.
        playbackSpeed = speed;
        MediaController engine = engine();
        if (engine != null) engine.setSpeed(speed);
    }

    // ── Lifecycle ────────────────────────────────────────────────────────

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; every key-up goes on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    syncPlayPauseState();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    seekByAmount(1);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    seekByAmount(-1);
                    return true;
                default:
                    // While the controls are hidden, the first key other than Back only shows them
                    // and is consumed, so it does not also move focus or press a control.
                    if (controls.getVisibility() != View.VISIBLE && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                        updateControllerTimeout();
                        return true;
                    }
                    // With the controls visible, the timer restarts and the key goes on as usual.
                    updateControllerTimeout();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaController engine = engine();
        if (engine != null) {
            saveProgress(engine.getPositionMs(), engine.getDurationMs());
            // Saves in every case, but keeps playing in picture-in-picture, where onPause is
            // called while the video stays on screen.
            if (!isInPictureInPictureMode()) engine.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the ticker and both hide timers before the engines are released, so none of them
        // runs against a released engine.
        handler.removeCallbacksAndMessages(null);
        // An open popup is dismissed so its window does not outlive the activity.
        if (settingsPopup != null && settingsPopup.isShowing()) settingsPopup.dismiss();
        releasePlayers();
        super.onDestroy();
    }
}
