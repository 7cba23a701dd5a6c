/*
 * Adapts an ExoPlayer SimpleExoPlayer to the MediaController interface. The constructor sets
 * preferred audio languages from the system locales, configures renderers, extractors, buffering
 * and audio attributes, then attaches EngineEventListener. load() builds an HTTP data source with
 * a user agent and merged headers. It then picks a DASH, HLS or progressive source from mediaType
 * or the URL path, optionally merges an external subtitle, prepares the player and seeks.
 * Transport calls forward directly to the player, while the track, buffering-percent and
 * byte-count methods return fixed values.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.view.SurfaceView;

import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.karumi.dexter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class ExoPlayerEngine implements MediaController {

    public final Context appContext;
    public final SimpleExoPlayer player;
    public final DefaultTrackSelector trackSelector;
    public final DefaultExtractorsFactory extractors;

    @Override
    public PlayerEngine getType() {
        return PlayerEngine.EXO;
    }

    /**
     * Optional source override; when set, loads go through {@link OverrideDataSourceFactory}.
     */
    public SourceOverride sourceFactory;

    public EngineExtras extras;

    /**
     * Volatile, so a value written by load is visible to readers on other threads. A request
     * scaleMode of 0 is stored as 1.
     */
    public volatile int videoScaleMode = 1;

    public ExoPlayerEngine(PlayerActivity activity) {
        this.appContext = activity.getApplicationContext();

        this.trackSelector = new DefaultTrackSelector(appContext);

        // On API 24 and later, every system locale is passed in order as a three-letter ISO 639-2
        // code. Older versions pass only the primary locale. Resources.getSystem() reads the
        // device configuration, not any locale the app overrides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
            ArrayList<String> langs = new ArrayList<>();
            for (int i = 0; i < locales.size(); i++) {
                langs.add(locales.get(i).getISO3Language());
            }
            trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                            .setPreferredAudioLanguages(langs.toArray(new String[0]))
            );
        } else {
            Locale locale = Resources.getSystem().getConfiguration().locale;
            trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                            .setPreferredAudioLanguage(locale.getISO3Language())
            );
        }

        // Enable decoder fallback so a failing decoder falls back to the next available one.
        DefaultRenderersFactory rf = new EngineRenderersFactory(this, appContext)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                .setEnableDecoderFallback(true);

        // Build extractors once and reuse them across all ProgressiveMediaSource.Factory instances.
        this.extractors = new DefaultExtractorsFactory()
                .setTsExtractorTimestampSearchBytes(282000)
                .setTsExtractorFlags(9)
                .setMp4ExtractorFlags(1)
                .setConstantBitrateSeekingEnabled(true);

        // Playback starts once 2.5 s is buffered, or 5 s after a rebuffer. Loading aims to keep
        // between 30 s and 120 s ahead. The back buffer keeps 30 s behind the playhead, retained
        // from a keyframe so backward seeks within it need no reload.
        DefaultLoadControl lc = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        30_000,  // minBufferMs
                        120_000, // maxBufferMs
                        2_500,   // bufferForPlaybackMs
                        5_000    // bufferForPlaybackAfterRebufferMs
                )
                .setBackBuffer(30_000, true)
                .build();

        this.player = new SimpleExoPlayer.Builder(appContext, rf)
                .setTrackSelector(trackSelector)
                .setLoadControl(lc)
                .build();

        // Explicitly request audio focus
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();
        // The true flag makes the player manage audio focus itself instead of leaving it to the
        // caller.
        player.setAudioAttributes(attrs, true);

        player.addListener(new EngineEventListener(this));
    }

    public VideoSizeListener listener;

    /** External subscriber set via {@link #setListener}. */
    @Override
    public void setListener(VideoSizeListener l) {
        this.listener = l;
    }

    @Override
    public void attachSurface(SurfaceView view) {
        player.setVideoSurfaceView(view);
    }

    /**
     * Ranks software decoders (0) ahead of hardware ones (1).
     */
    public static int rankCodec(MediaCodecInfo info) {
        // A null name becomes "", which ranks as hardware (1). For example,
        // "OMX.google.h264.decoder" lowercases to a software prefix and returns 0, while
        // "c2.qti.avc.decoder" returns 1.
        String name = info.name != null ? info.name.toLowerCase() : "";
        boolean isSoftware = name.startsWith("c2.android.")
                || name.startsWith("omx.google.");
        return isSoftware ? 0 : 1;
    }

    @Override
    public void load(MediaConfig req) {
        // A null url returns before anything changes, so whatever media was loaded before stays in
        // the player.
        if (req.url == null) return;

        videoScaleMode = req.scaleMode != 0 ? req.scaleMode : 1;

        // User-Agent & headers
        String ua = req.userAgent;
        // A null or blank user agent falls back to Util.getUserAgent built from the app name
        // string.
        if (ua == null || ua.trim().isEmpty()) {
            ua = Util.getUserAgent(appContext, appContext.getString(R.string.app_name));
        }

        // Optionally force a Chrome mobile user agent.
        if (req.useBrowserUserAgent) {
            // Checked after the fallback, so this browser string replaces even an explicit
            // req.userAgent.
            ua = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
        }

        // Merge default streaming headers with per-request headers.
        HashMap<String, String> mergedHeaders = new HashMap<>();
        mergedHeaders.put("Connection", "keep-alive");
        mergedHeaders.put("Accept", "*/*");

        if (req.headers != null) {
            mergedHeaders.putAll(req.headers);
        }

        // Connections get 15 s to open and 30 s per read. Redirects between http and https are
        // followed.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(ua)
                .setConnectTimeoutMs(15_000)
                .setReadTimeoutMs(30_000)
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(mergedHeaders);

        // DefaultDataSourceFactory delegates HTTP to the factory above and also handles file,
        // asset and content URIs.
        DefaultDataSourceFactory dsf = new DefaultDataSourceFactory(appContext, http);

        // Wrap the default factory when a source override is set.
        DataSource.Factory dataSourceFactory = (sourceFactory != null)
                ? new OverrideDataSourceFactory(this, dsf)
                : dsf;

        // One policy instance serves the main source; the subtitle source below keeps its
        // factory's default policy.
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();

        Uri uri = Uri.parse(req.url);
        // Trimmed and lowercased, so " DASH " matches "dash". A null mediaType skips to guessing
        // from the path.
        String mt = req.mediaType != null ? req.mediaType.trim().toLowerCase(Locale.US) : null;

        MediaSource mediaSource;
        if ("dash".equals(mt)) {
            mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .createMediaSource(MediaItem.fromUri(uri));
        } else if ("m3u8".equals(mt)) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .createMediaSource(MediaItem.fromUri(uri));
        } else if ("mp4".equals(mt)) {
            // Explicit MP4 request is progressive
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractors)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .createMediaSource(MediaItem.fromUri(uri));
        } else if ("embed".equals(mt)) {
            // "embed" is treated exactly like "mp4": a progressive source using the shared
            // extractors.
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractors)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .createMediaSource(MediaItem.fromUri(uri));
        } else {
            // Otherwise guess the type from the path
            String last = uri.getLastPathSegment();
            String path = (last != null) ? last : uri.toString();
            path = path.toLowerCase(Locale.US);
            if (path.contains(".m3u8")) {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));
            } else if (path.contains(".mpd")) {
                mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));
            } else {
                // Defaulted to progressive
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractors)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));
            }
        }

        // optional external subtitle
        if (req.subtitleUrl != null && !req.subtitleUrl.trim().isEmpty()) {
            // The subtitle is marked as the default selection with the subtitle role. Its mime
            // type, language and label come from the request unchanged.
            MediaItem.Subtitle sub = new MediaItem.Subtitle(
                    Uri.parse(req.subtitleUrl),
                    req.subtitleMimeType,
                    req.subtitleLanguage,
                    C.SELECTION_FLAG_DEFAULT,
                    C.ROLE_FLAG_SUBTITLE,
                    req.subtitleLabel
            );
            MediaSource subMs = new SingleSampleMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(sub, C.TIME_UNSET);
            // Merging plays the subtitle sample source alongside the main source as one timeline.
            mediaSource = new MergingMediaSource(mediaSource, subMs);
        }

        // Set media source and prepare the player.
        player.setMediaSource(mediaSource);
        player.prepare();

        // Seeks only after prepare and only for positive positions; 0 or a negative value starts
        // at the default position.
        if (req.startPositionMs > 0) player.seekTo(req.startPositionMs);
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void seekTo(long timeMs) {
        player.seekTo(timeMs);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getBufferingPercent() {
        // Always -1; buffered progress is available through getBufferedPositionMs instead.
        return -1;
    }

    @Override
    public long getBufferedPositionMs() {
        return player.getBufferedPosition();
    }

    @Override
    public long getNetworkBytesRead() {
        // Always 0; this engine does not count bytes read.
        return 0;
    }

    @Override
    public long getPositionMs() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDurationMs() {
        return player.getDuration();
    }

    @Override
    public List getAudioTracks() {
        // Returns an empty list and selectAudioTrack does nothing. The subtitle pair below behaves
        // the same way.
        return Collections.emptyList();
    }

    @Override
    public void selectAudioTrack(int groupIndex) {
    }

    @Override
    public List getSubtitleTracks() {
        return Collections.emptyList();
    }

    @Override
    public void selectSubtitle(int index) {
    }

    @Override
    public void setSpeed(float speed) {
        // The single-argument constructor changes speed only and keeps pitch at 1.
        PlaybackParameters params = new PlaybackParameters(speed);
        this.player.setPlaybackParameters(params);
    }

    @Override
    public void setVideoScale(VideoScaleMode mode) {
    }

    @Override
    public void setVolumeBoost(int db) {
    }

    @Override
    public void release() {
        // Once released, the player cannot be prepared or loaded again; a new engine is needed.
        player.release();
    }
}
