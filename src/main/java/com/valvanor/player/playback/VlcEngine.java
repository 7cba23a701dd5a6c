/*
 * Drives LibVLC playback behind the MediaController interface: load builds a fresh LibVLC instance
 * and MediaPlayer from a MediaConfig, wires the SurfaceView as video output and registers listener
 * objects whose callbacks come back through the public static bridges at the end of the class.
 * attachSurface must run before load, since load only wires a surface already set. The video size
 * comes from vout layout callbacks and from polling the current track. It is forwarded to the
 * VideoSizeListener on the main thread and drives FILL scaling and frame-rate hints, and vout
 * layouts of 1080 or taller on non-live streams trigger a reload with a larger network cache. All
 * deferred work goes through one main-looper Handler, which release empties before freeing the
 * player and then LibVLC.
 */
package com.valvanor.player.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;

import unnamed.BufferReloadTask;
import unnamed.EmitTask;
import unnamed.LayoutChangeListener;
import unnamed.MediaConfig;
import unnamed.MediaController;
import unnamed.PlayerEngine;
import unnamed.SurfaceFrameRateHelper;
import unnamed.TrackInfo;
import unnamed.VideoScaleMode;
import unnamed.VideoSizeListener;
import unnamed.VideoSizeTask;
import unnamed.VlcEventListener;
import unnamed.VoutLayoutListener;

public class VlcEngine implements MediaController {

    /**
     * Application context taken in the constructor; each load passes it to a new LibVLC instance.
     */
    private final Context ctx;
    private VideoSizeListener listener;
    private LibVLC libVLC;
    private MediaPlayer mp;
    /**
     * Last positive length seen by getDurationMs or stored through setDurationMs, kept so a zero
     * or negative length from libvlc does not replace a known duration.
     */
    private long durationMs;
    /**
     * Config of the latest load; reloadWithBuffer compares by identity to drop a reload queued for
     * an older config, and release sets it to null.
     */
    private MediaConfig currentCfg;
    private VideoScaleMode scaleMode = VideoScaleMode.FIT;
    private SurfaceView surface;
    /** Subtitle URI deferred until the video is ready to play. */
    private String pendingSubtitleUri;
    /** Estimated read-ahead duration based on buffering percentage. */
    private long cacheAheadMs = 10_000;
    /**
     * Treated as a fraction: getBufferingPercent rounds it times 100 (0.456 gives 46) and
     * getBufferedPositionMs scales cacheAheadMs by it; it changes only through
     * setBufferingFraction and load's reset.
     */
    private float lastBufferingFraction = 0f;

    /** Main-thread Handler used for deferred and posted work. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Receives the vout's video layout changes. */
    private final IVLCVout.OnNewVideoLayoutListener voutLayoutListener = new VoutLayoutListener(0, this);

    public VlcEngine(Context context) {
        this.ctx = context.getApplicationContext();
    }

    @Override
    public PlayerEngine getType() {
        return PlayerEngine.VLC;
    }

    @Override
    public void attachSurface(SurfaceView view) {
        this.surface = view;
    }

    @Override
    public void setVideoScale(VideoScaleMode mode) {
        // A null mode is ignored and the current mode stays.
        if (mode == null) return;
        this.scaleMode = mode;
        // applyScaleMode returns early without a player, so the stored mode waits for a later call
        // such as onSurfaceLayout.
        applyScaleMode();
    }

    /**
     * Added to the surface by the first load that has one and kept across loads; release removes
     * it and sets it to null so the next load adds a new one.
     */
    private View.OnLayoutChangeListener layoutListener;

    // ── Content frame-rate forwarding (Android 11+) ───────────────────────

    /** Last content frame rate successfully forwarded to the Surface. */
    private float lastAppliedFrameRate = 0f;

    /**
     * Applies the given content frame rate to the Surface. No-op on API &lt;30,
     * when the rate is unchanged, or when the rate is outside the plausible
     * range (≤ 1 fps or &gt; 240 fps).
     */
    private void applyContentFrameRate(float fps) {
        // Example: 23.976 passes, while 0, 1 and 300 are rejected.
        if (fps <= 1f || fps > 240f) return;
        // A change under 0.01 fps counts as the same rate, so repeated size emits do not resend
        // the hint.
        if (Math.abs(fps - lastAppliedFrameRate) < 0.01f) return;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) return;
        if (surface == null) return;
        try {
            android.view.Surface s = surface.getHolder() != null
                    ? surface.getHolder().getSurface() : null;
            if (s == null || !s.isValid()) return;
            SurfaceFrameRateHelper.setFrameRate(s, fps);
            // Recorded only after a successful call, so a failure or an invalid surface leaves the
            // next call free to try again.
            lastAppliedFrameRate = fps;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Clears any frame-rate hint we previously set on the Surface. Called from
     * {@link #release()}.
     */
    private void clearFrameRate() {
        if (lastAppliedFrameRate <= 0f) return;
        // Reset before the API and surface checks, so after a clear a later applyContentFrameRate
        // never skips a rate as unchanged.
        lastAppliedFrameRate = 0f;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) return;
        if (surface == null) return;
        try {
            android.view.Surface s = surface.getHolder() != null
                    ? surface.getHolder().getSurface() : null;
            if (s == null || !s.isValid()) return;
            SurfaceFrameRateHelper.clearFrameRate(s);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Applies scaleMode through libvlc's aspect ratio and scale and, for FILL, through the
     * SurfaceView's own scale factors, which are reset to 1 first so a previous FILL stretch does
     * not carry into other modes. Scale 0 lets libvlc fit the video to the window; scale 1 shows
     * it at native pixel size.
     */
    private void applyScaleMode() {
        if (mp == null) return;
        if (surface != null) {
            surface.setScaleX(1f);
            surface.setScaleY(1f);
        }
        switch (scaleMode) {
            case CROP: {
                mp.setAspectRatio(null);
                mp.setScale(1f);
                break;
            }
            case FILL: {
                // FILL needs both the surface and the video size; until both are known it fits the
                // video and retries every 150 ms, at most 20 times, with the count reset by load
                // or a successful pass.
                if (surface == null || surface.getWidth() <= 0
                        || surface.getHeight() <= 0
                        || lastVideoW <= 0 || lastVideoH <= 0) {
                    mp.setAspectRatio(null);
                    mp.setScale(0f);
                    if (fillRetries++ < 20) {
                        mainHandler.postDelayed(new EmitTask(this, 0), 150);
                    }
                    break;
                }
                mp.setAspectRatio(null);
                mp.setScale(0f);
                float vw = surface.getWidth(), vh = surface.getHeight();
                // Stretches the fitted picture to the view. Example: surface 1920x1080 and video
                // 1440x1080 give fitS = min(1.333, 1) = 1 and a fit of 1440x1080, so sx = 1.333
                // and sy = 1.
                float fitS = Math.min(vw / lastVideoW, vh / lastVideoH);
                float fitW = lastVideoW * fitS, fitH = lastVideoH * fitS;
                float sx = fitW > 0 ? vw / fitW : 1f;
                float sy = fitH > 0 ? vh / fitH : 1f;
                surface.setScaleX(sx);
                surface.setScaleY(sy);
                fillRetries = 0;
                break;
            }
            case SIXTEEN_NINE:
                mp.setAspectRatio("16:9");
                mp.setScale(0f);
                break;
            case FOUR_THREE:
                mp.setAspectRatio("4:3");
                mp.setScale(0f);
                break;
            case FIT:
            default:
                mp.setAspectRatio(null);
                mp.setScale(0f);
                break;
        }
    }

    /** Passes the surface's current size to the vout. */
    private void applyVoutWindowSize() {
        if (mp == null || surface == null) return;
        int w = surface.getWidth(), h = surface.getHeight();
        if (w > 0 && h > 0) {
            try { mp.getVLCVout().setWindowSize(w, h); } catch (Exception ignored) { }
        }
    }

    /** 0-10 → 100-200% (libvlc extended volume). */
    @Override
    public void setVolumeBoost(int level) {
        if (mp == null) return;
        int clamped = Math.max(0, Math.min(10, level));
        try {
            // Example: level 7 gives volume 170; -3 clamps to 100 and 15 clamps to 200.
            mp.setVolume(100 + clamped * 10);
        } catch (Exception ignored) { }
    }

    private void onSurfaceLayout(View v, int l, int t, int r, int b,
                                 int oldL, int oldT, int oldR, int oldB) {
        if (mp == null) return;
        int w = v.getWidth(), h = v.getHeight();
        if (w > 0 && h > 0) {
            try { mp.getVLCVout().setWindowSize(w, h); } catch (Exception ignored) { }
        }
        // Reapplied on every layout because FILL's scale factors depend on the current surface
        // size.
        applyScaleMode();
    }

    @Override
    public void load(MediaConfig cfg) {
        // Without a URL nothing changes and any current player stays in place.
        if (cfg == null || cfg.url == null) return;
        currentCfg = cfg;
        // Resets per-stream state so values from the previous stream do not carry over; clearing
        // lastVideoW and lastVideoH makes FILL wait for the new video's size.
        cacheAheadMs = 1_000;
        lastBufferingFraction = 0f;
        lastAppliedFrameRate = 0f;
        fillRetries = 0;
        lastVideoW = 0;
        lastVideoH = 0;
        // An empty subtitle URL counts as none.
        pendingSubtitleUri = cfg.subtitleUrl != null && !cfg.subtitleUrl.isEmpty() ? cfg.subtitleUrl : null;

        // Tear down previous player
        if (mp != null) {
            // The event listener is detached before release so the old player sends no further
            // events to this engine.
            try { mp.setEventListener(null); } catch (Exception ignored) { }
            try { mp.getVLCVout().detachViews(); } catch (Exception ignored) { }
            mp.release();
            mp = null;
        }
        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }

        // Uses the OpenSL ES output when the device reports it, and AudioTrack otherwise.
        boolean useOpenSL = HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES;

        ArrayList<String> args = new ArrayList<String>();
        args.add("--http-reconnect");
        args.add("--avcodec-hw=any");
        args.add(useOpenSL ? "--aout=opensles" : "--aout=android_audiotrack");
        args.add("--audio-time-stretch");
        args.add("--android-display-chroma=RV16");
        // Decoder-quality settings: no frame or IDCT skipping.
        args.add("--avcodec-skip-frame=0");
        args.add("--avcodec-skip-idct=0");
        // Network and live caching.
        args.add("--network-caching=1000");
        args.add("--live-caching=300");

        // These instance options apply to every media; the per-media options below set network
        // caching again for this item.
        libVLC = new LibVLC(ctx, new ArrayList<String>(args));
        mp = new MediaPlayer(libVLC);
        mp.setAudioDigitalOutputEnabled(true);

        // useBrowserUserAgent takes precedence over cfg.userAgent; a null or empty agent adds no
        // option.
        String ua = cfg.useBrowserUserAgent
                ? "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
                : cfg.userAgent;
        Media m = new Media(libVLC, Uri.parse(cfg.url));

        ArrayList<String> opts = new ArrayList<String>();
        if (ua != null && !ua.isEmpty()) opts.add(":http-user-agent=" + ua);
        for (Map.Entry<String, String> e : cfg.headers.entrySet()) {
            // Each header becomes its own option in the form name, colon, space, value.
            opts.add(":http-header=" + e.getKey() + ": " + e.getValue());
        }
        // Network caching
        int networkCaching = cfg.networkCachingMs <= 0 ? 1000 : cfg.networkCachingMs;
        opts.add(":network-caching=" + networkCaching);
        // Resume / start position
        if (!cfg.live && cfg.startPositionMs > 0) {
            // start-time is given in whole seconds, so 90500 ms starts at 90 s; live streams
            // ignore the saved position.
            opts.add(":start-time=" + (cfg.startPositionMs / 1000));
        }
        for (String o : opts) m.addOption(o);

        // Decoder mode 3 means software decoding only.
        boolean hwEnabled = cfg.decoderMode != 3;
        m.setHWDecoderEnabled(hwEnabled, hwEnabled);

        mp.setMedia(m);
        // The player holds its own reference to the media, so this one is released right after
        // setMedia.
        m.release();

        // Video is wired only when a surface was attached before this call; a surface attached
        // later is used from the next load on.
        if (surface != null) {
            IVLCVout vout = mp.getVLCVout();
            vout.setVideoView(surface);
            vout.attachViews(voutLayoutListener);
            // Pre-set window size before the first layout pass.
            applyVoutWindowSize();
            if (layoutListener == null) {
                layoutListener = new LayoutChangeListener(1, this);
                surface.addOnLayoutChangeListener(layoutListener);
            }
        }
        // Set last, after the media and the views are in place.
        mp.setEventListener(new VlcEventListener(this));
    }

    @Override
    public void play() {
        if (mp != null) mp.play();
    }

    @Override
    public void pause() {
        if (mp != null) mp.pause();
    }

    @Override
    public void stop() {
        if (mp != null) mp.stop();
    }

    @Override
    public void seekTo(long positionMs) {
        if (mp != null) mp.setTime(positionMs);
    }

    @Override
    public long getPositionMs() { return mp != null ? mp.getTime() : 0; }

    @Override
    public long getDurationMs() {
        if (mp != null) {
            long d = mp.getLength();
            if (d > 0) durationMs = d;
        }
        return durationMs;
    }

    @Override
    public void setSpeed(float speed) {
        if (mp != null) mp.setRate(speed);
    }

    @Override
    public boolean isPlaying() {
        return mp != null && mp.isPlaying();
    }

    @Override
    public List<TrackInfo> getAudioTracks() {
        ArrayList<TrackInfo> out = new ArrayList<TrackInfo>();
        // Returns an empty list, never null, when there is no player or libvlc reports no tracks.
        if (mp != null && mp.getAudioTracks() != null) {
            for (MediaPlayer.TrackDescription td : mp.getAudioTracks()) {
                out.add(new TrackInfo(td.id, td.name));
            }
        }
        return out;
    }

    @Override
    public List<TrackInfo> getSubtitleTracks() {
        ArrayList<TrackInfo> out = new ArrayList<TrackInfo>();
        // Returns an empty list, never null, when there is no player or libvlc reports no subtitle
        // tracks.
        if (mp != null && mp.getSpuTracks() != null) {
            for (MediaPlayer.TrackDescription td : mp.getSpuTracks()) {
                out.add(new TrackInfo(td.id, td.name));
            }
        }
        return out;
    }

    @Override
    public void selectAudioTrack(int trackId) {
        if (mp != null) mp.setAudioTrack(trackId);
    }

    @Override
    public void selectSubtitle(int trackId) {
        if (mp != null) mp.setSpuTrack(trackId);
    }

    @Override
    public int getBufferingPercent() {
        return Math.round(lastBufferingFraction * 100f);
    }

    @Override
    public long getBufferedPositionMs() {
        if (mp == null) return 0;
        // An estimate, not a measurement: position 60000 ms, cacheAheadMs 1000 and fraction 0.5
        // give 60500 ms.
        return mp.getTime() + (long)(cacheAheadMs * lastBufferingFraction);
    }

    public int getBufferedPercent() {
        return 0;
    }

    @Override
    public long getNetworkBytesRead() {
        if (mp == null) return -1L;
        // getMedia hands back a reference that the finally block releases on every path.
        org.videolan.libvlc.interfaces.IMedia m = mp.getMedia();
        if (m == null) return -1L;
        try {
            org.videolan.libvlc.interfaces.IMedia.Stats stats = m.getStats();
            // -1 stands for unknown: no player, no media, no stats, zero bytes read or a failed
            // read.
            if (stats != null && stats.readBytes > 0) return (long) stats.readBytes;
        } catch (Exception ignored) {
        } finally {
            try { m.release(); } catch (Exception ignored) { }
        }
        return -1L;
    }

    @Override
    public void setListener(VideoSizeListener cb) {
        this.listener = cb;
    }

    @Override
    public void release() {
        // Cancels every posted task first so none of them runs against the player released below.
        mainHandler.removeCallbacksAndMessages(null);
        autoBufferReloadPending = false;
        videoSizePolling       = false;
        // Done while the surface is still referenced, because the hint lives on its Surface.
        clearFrameRate();
        currentCfg = null;
        if (surface != null) {
            try { surface.setScaleX(1f); surface.setScaleY(1f); } catch (Exception ignored) { }
            if (layoutListener != null) {
                try { surface.removeOnLayoutChangeListener(layoutListener); }
                catch (Exception ignored) { }
            }
        }
        // The surface field is kept, so a later load reuses it and registers a new layout
        // listener.
        layoutListener = null;
        if (mp != null) {
            // The player is released before the LibVLC instance it was created from, as in load.
            mp.getVLCVout().detachViews();
            mp.release();
            mp = null;
        }
        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }
    }

    /** Polling state for reporting the video size once it becomes known. */
    private boolean videoSizePolling;
    private int     videoSizeAttempts;

    /** Retry count for FILL scaling and the last known video size. */
    private int fillRetries;
    private int lastVideoW, lastVideoH;

    /** Set while an automatic buffer-raising reload is queued. */
    private boolean autoBufferReloadPending;


    /**
     * For streams of 1080p or more whose buffer was left on auto, queues a
     * reload with a larger network cache (8 s, or 15 s from 1440p).
     */
    private void maybeAutoBumpBuffer(int height) {
        MediaConfig cfg = currentCfg;
        // Only non-live streams with auto caching (networkCachingMs of zero or less) qualify.
        if (cfg == null || cfg.live) return;
        if (cfg.networkCachingMs > 0) return;           // user already picked a non-auto — don't second-guess
        if (height < 1080) return;
        if (autoBufferReloadPending) return;
        // Set before posting so repeated layout callbacks queue a single reload; reloadWithBuffer
        // clears it.
        autoBufferReloadPending = true;
        // Example: height 1080 gives 8000 ms, while 1440 or 2160 give 15000 ms.
        int target = height >= 1440 ? 15_000 : 8_000;
        mainHandler.post(new BufferReloadTask(this, cfg, target, 11));
    }

    /** Safely read videoTrackId across the narrow engine lifecycle. */
    private int safeVideoTrackId() {
        // -99 marks a missing player and -98 a failed read.
        try { return mp != null ? mp.getVideoTrack() : -99; }
        catch (Exception e) { return -98; }
    }

    private void scheduleVideoSizeEmit() {
        // Only one polling run at a time; a request made during a run is dropped.
        if (videoSizePolling) return;
        videoSizePolling = true;
        videoSizeAttempts = 0;
        tryEmitVideoSize();
    }

    private void tryEmitVideoSize() {
        if (mp == null || listener == null) { videoSizePolling = false; return; }
        if (emitVideoSize()) { videoSizePolling = false; return; }
        // After the first try it retries every 500 ms up to 40 more times, about 20 s in all, then
        // stops polling.
        if (videoSizeAttempts++ < 40) mainHandler.postDelayed(new EmitTask(this, 1), 500);
        else videoSizePolling = false;
    }

    private boolean emitVideoSize() {
        if (mp == null || listener == null) return false;
        int w = 0, h = 0, fpsN = 0, fpsD = 0;
        try {
            // Prefers the size and frame rate of the video track that is playing.
            org.videolan.libvlc.interfaces.IMedia.VideoTrack vt = mp.getCurrentVideoTrack();
            if (vt != null) {
                w = vt.width;
                h = vt.height;
                fpsN = vt.frameRateNum;
                fpsD = vt.frameRateDen;
            }
        } catch (Exception ignored) { }
        // Falls back to the first video track of the media, taking its frame rate only if the
        // current track gave none.
        if (w <= 0 || h <= 0) {
            if (mp != null) {
                org.videolan.libvlc.interfaces.IMedia media = mp.getMedia();
                if (media != null) {
                    try {
                        for (int i = 0, n = media.getTrackCount(); i < n; i++) {
                            org.videolan.libvlc.interfaces.IMedia.Track t = media.getTrack(i);
                            if (t != null && t.type == org.videolan.libvlc.interfaces.IMedia.Track.Type.Video) {
                                w = ((org.videolan.libvlc.interfaces.IMedia.VideoTrack) t).width;
                                h = ((org.videolan.libvlc.interfaces.IMedia.VideoTrack) t).height;
                                if (fpsD <= 0) {
                                    fpsN = ((org.videolan.libvlc.interfaces.IMedia.VideoTrack) t).frameRateNum;
                                    fpsD = ((org.videolan.libvlc.interfaces.IMedia.VideoTrack) t).frameRateDen;
                                }
                                break;
                            }
                        }
                    } catch (Exception ignored) { }
                    finally { try { media.release(); } catch (Exception ignored) { } }
                }
            }
        }
        // Example: 30000/1001 gives about 29.97 fps.
        if (fpsD > 0 && fpsN > 0) applyContentFrameRate((float) fpsN / fpsD);
        final boolean ok = w > 0 && h > 0;
        final int finalW = w, finalH = h;
        safeVideoTrackId();
        // The size is stored for FILL, then both tasks are posted; the second is the same task
        // FILL's retries post.
        if (ok) {
            lastVideoW = w;
            lastVideoH = h;
            mainHandler.post(new VideoSizeTask(this, finalW, finalH, 0));
            mainHandler.post(new EmitTask(this, 0));
        }
        return ok;
    }

    /** Delivers a size found by {@link #emitVideoSize()} to the listener. */
    private void deliverVideoSize(int w, int h) { VideoSizeListener cb = listener; if (cb != null) cb.onVideoSizeChanged(w, h); }

    /**
     * Reloads the current config with the given network-caching value,
     * resuming from the current position.
     */
    private void reloadWithBuffer(MediaConfig cfg, int bufferMs) {
        // Cleared first, so a skipped reload still lets a later layout queue another.
        autoBufferReloadPending = false;
        // Skip if the player is gone or another config was loaded meanwhile.
        if (mp == null || currentCfg != cfg) return;
        long resume = mp.getTime();
        // Writing a positive value into the shared config stops maybeAutoBumpBuffer from queuing
        // again after this reload.
        cfg.networkCachingMs = bufferMs;
        // The resume point travels in startPositionMs, which load turns into whole seconds.
        if (resume > 0) cfg.startPositionMs = resume;
        load(cfg);
        // load leaves the new player idle, so playback is started again here.
        play();
    }

    /** Forwards a vout layout size to the listener. */
    private void dispatchVideoSize(int w, int h) { VideoSizeListener cb = listener; if (cb != null) cb.onVideoSizeChanged(w, h); }
    /** Handle LibVLC's {@code OnNewVideoLayoutListener.onNewVideoLayout} callback. */
    private void onVoutLayoutChanged(org.videolan.libvlc.interfaces.IVLCVout v, int w, int h, int dw, int dh, int ms, int me) {
        // dw and dh replace w and h when positive; for example w 1920, h 1088 and dh 1080 give a
        // height of 1080, enough for an 8000 ms bump.
        if (dw > 0) w = dw;
        if (dh > 0) h = dh;
        if (h > 0) maybeAutoBumpBuffer(h);
        // Posted so the listener always gets the size on the main thread.
        if (w > 0 && h > 0 && listener != null) mainHandler.post(new VideoSizeTask(this, w, h, 1));
    }

    // ── Static bridges used by the task and listener classes ──────────────

    public static void notifyLayoutSize(VlcEngine engine, int w, int h) { engine.dispatchVideoSize(w, h); }

    /**
     * Forwards to the private reload, which still drops the request if cfg is no longer the
     * current config or the player is gone.
     */
    public static void runBufferReload(VlcEngine engine, MediaConfig cfg, int bufferMs) { engine.reloadWithBuffer(cfg, bufferMs); }

    public static void handleVoutLayout(VlcEngine engine, IVLCVout v, int w, int h, int dw, int dh, int ms, int me) {
        engine.onVoutLayoutChanged(v, w, h, dw, dh, ms, me);
    }

    public static void applyScale(VlcEngine engine) { engine.applyScaleMode(); }

    public static void notifyVideoSize(VlcEngine engine, int w, int h) { engine.deliverVideoSize(w, h); }

    public static void retryVideoSizeEmit(VlcEngine engine) { engine.tryEmitVideoSize(); }

    public static void handleSurfaceLayout(VlcEngine engine, View v, int l, int t, int r, int b,
                                           int oldL, int oldT, int oldR, int oldB) {
        engine.onSurfaceLayout(v, l, t, r, b, oldL, oldT, oldR, oldB);
    }

    public static VideoSizeListener getListener(VlcEngine engine) { return engine.listener; }

    /**
     * Returns the current player, or null after release; load replaces it, so a caller must not
     * keep it across loads.
     */
    public static MediaPlayer getPlayer(VlcEngine engine) { return engine.mp; }

    public static String getPendingSubtitleUri(VlcEngine engine) { return engine.pendingSubtitleUri; }

    /**
     * The stored value is what getDurationMs returns until libvlc reports a positive length.
     */
    public static void setDurationMs(VlcEngine engine, long durationMs) { engine.durationMs = durationMs; }

    /**
     * The fraction set here feeds getBufferingPercent and getBufferedPositionMs.
     */
    public static void setBufferingFraction(VlcEngine engine, float fraction) { engine.lastBufferingFraction = fraction; }

    public static void clearPendingSubtitleUri(VlcEngine engine) { engine.pendingSubtitleUri = null; }

    public static void reapplyScale(VlcEngine engine) { engine.applyScaleMode(); }

    /**
     * Starts a polling run unless one is already active.
     */
    public static void requestVideoSizeEmit(VlcEngine engine) { engine.scheduleVideoSizeEmit(); }
}
