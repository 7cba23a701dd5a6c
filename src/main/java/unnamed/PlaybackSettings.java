/*
 * Player settings loaded once in the constructor from the "playback_settings" preferences and from
 * a serialized positions map in the private "positions" file. setMedia and setSubtitle change only
 * in-memory fields, which the constructor never reads back. saveTrackState updates the track,
 * resize and scale fields and writes them to the preferences synchronously. getPosition looks up
 * the current media's URI string in the loaded map.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.exoplayer2.util.MimeTypes;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.LinkedHashMap;

/**
 * The player's settings for the media it plays: the media and subtitle URIs, the granted folder
 * scope, resize mode and zoom, brightness, chosen tracks and remembered positions. Values the user
 * changes are kept in the "playback_settings" preferences, positions in the private "positions" file.
 */
public class PlaybackSettings {
    public final Context context;
    public final SharedPreferences prefs;
    public Uri mediaUri;
    public Uri scopeUri;
    public Uri subtitleUri;
    public String mimeType;
    public int resizeMode;
    public float scale;
    public int brightness;
    public boolean askScope;
    public boolean autoPip;
    public int audioTrack;
    public int audioTrackFfmpeg;
    public int subtitleTrack;
    /**
     * Maps media URI strings to positions; initialised here so it is never null, even before the
     * file is read.
     */
    public LinkedHashMap<String, Long> positions = new LinkedHashMap<String, Long>();

    @SuppressWarnings("unchecked")
    public PlaybackSettings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("playback_settings", Context.MODE_PRIVATE);
        String scope = prefs.getString("scopeUri", null);
        // A missing key leaves scopeUri null rather than parsing a null string.
        scopeUri = scope != null ? Uri.parse(scope) : null;
        askScope = prefs.getBoolean("askScope", true);
        autoPip = prefs.getBoolean("autoPip", false);
        // brightness and the three track indexes default to -1 when nothing was saved; scale
        // defaults to 1.0 and resizeMode to 0.
        brightness = prefs.getInt("brightness", -1);
        resizeMode = prefs.getInt("resizeMode", 0);
        scale = prefs.getFloat("scale", 1.0F);
        audioTrack = prefs.getInt("audioTrack", -1);
        audioTrackFfmpeg = prefs.getInt("audioTrackFfmpeg", -1);
        subtitleTrack = prefs.getInt("subtitleTrack", -1);
        try {
            FileInputStream stream = context.openFileInput("positions");
            ObjectInputStream objectStream = new ObjectInputStream(stream);
            // The cast is unchecked, so the types of the entries are not verified here.
            positions = (LinkedHashMap<String, Long>) objectStream.readObject();
            objectStream.close();
            stream.close();
        } catch (Exception ignored) {
            // Any failure, such as the file not existing yet or holding an object of another
            // class, falls back to an empty map.
            positions = new LinkedHashMap<String, Long>();
        }
    }

    /** Sets the media to play; format is "m3u8", "dash", "mp4" or another value for the player to guess. */
    public void setMedia(Context context, Uri uri, String format) {
        mediaUri = uri;
        // Changing the media clears any earlier subtitle, so setSubtitle must be called after
        // setMedia.
        subtitleUri = null;
        if ("m3u8".equals(format)) {
            mimeType = MimeTypes.APPLICATION_M3U8;
        } else if ("dash".equals(format)) {
            mimeType = MimeTypes.APPLICATION_MPD;
        } else if ("mp4".equals(format)) {
            mimeType = MimeTypes.VIDEO_MP4;
        } else {
            // A null MIME type leaves format detection to the player; this covers any unlisted
            // format, such as "hls", or null.
            mimeType = null;
        }
    }

    public void setSubtitle(Uri uri) {
        subtitleUri = uri;
    }

    /** The remembered position of the current media, 0 when none. */
    public long getPosition() {
        if (mediaUri == null) {
            return 0L;
        }
        // The lookup uses the URI's string form, so the same media under a different URI string
        // has no remembered position.
        Long position = positions.get(mediaUri.toString());
        return position != null ? position : 0L;
    }

    public void saveTrackState(int audio, int audioFfmpeg, int text, int resizeMode, float scale) {
        this.audioTrack = audio;
        this.audioTrackFfmpeg = audioFfmpeg;
        this.subtitleTrack = text;
        this.resizeMode = resizeMode;
        this.scale = scale;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("audioTrack", audio);
        editor.putInt("audioTrackFfmpeg", audioFfmpeg);
        editor.putInt("subtitleTrack", text);
        editor.putInt("resizeMode", resizeMode);
        editor.putFloat("scale", scale);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
}
