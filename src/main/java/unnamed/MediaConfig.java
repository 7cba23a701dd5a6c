/*
 * Mutable settings that an engine reads when loading media. The fields are public and keep Java
 * defaults unless set; decoderMode is the exception and starts at 1.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * What an engine is asked to play: the URL and how to open it. The engines read these fields in
 * load(); the VLC engine also changes networkCachingMs and startPositionMs when it reloads.
 */
public class MediaConfig {
    public String url;
    public String userAgent;
    /** Forces a Chrome mobile user agent, even over userAgent. */
    public boolean useBrowserUserAgent;
    /** Extra request headers, one "Name: value" each. */
    public Map<String, String> headers = new HashMap<String, String>();
    /** Container hint: "dash", "m3u8", "mp4" or "embed"; null lets the engine guess from the path. */
    public String mediaType;
    public boolean live;
    /**
     * Position to start playback from, in milliseconds.
     */
    public long startPositionMs;
    /** 1 auto, 2 hardware, 3 software. */
    public int decoderMode = 1;
    /** Network cache in ms; 0 or less means auto. */
    public int networkCachingMs;
    /** 0 means unset. */
    public int scaleMode;
    /** External subtitle file, with its MIME type, language and label. */
    public String subtitleUrl;
    public String subtitleMimeType;
    public String subtitleLanguage;
    public String subtitleLabel;
}
