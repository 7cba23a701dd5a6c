// Stand-in for the libvlc library (org.videolan:libvlc-all): the native player can't run on the JVM.
// This player decodes nothing: play() opens the media's http(s) URL on a worker thread (with the
// media's user-agent and header options), reads the bytes it serves, counts them in the media's
// stats and reports Opening, Buffering, Playing, EndReached or EncounteredError to the listener on
// the main thread, as the native player does. Time advances with the wall clock while playing.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;

        public final int type;
        private final float buffering;
        private final long length;

        public Event(int type, float buffering, long length) {
            this.type = type;
            this.buffering = buffering;
            this.length = length;
        }

        public float getBuffering() {
            return buffering;
        }

        public long getLengthChanged() {
            return length;
        }

        public int getVoutCount() {
            return type == Vout ? 1 : 0;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final LibVLC libVLC;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    private volatile boolean playing;
    private volatile boolean released;
    private Thread reader;
    /** Each started read gets a number; stop, a new media or release end the read in progress. */
    private volatile int session;
    private long playStartedAt;
    private long timeMs;
    private long lengthMs = -1;
    private float rate = 1f;
    private int volume = 100;
    private String aspectRatio;
    private float scale;
    private int audioTrack = -1;
    private int spuTrack = -1;
    private boolean digitalOutput;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        session++;
        reader = null;
        this.media = media;
        timeMs = 0;
        emit(new Event(Event.MediaChanged, 0f, 0));
    }

    public IMedia getMedia() {
        return media;
    }

    public boolean setAudioDigitalOutputEnabled(boolean enabled) {
        digitalOutput = enabled;
        return true;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public boolean setRate(float rate) {
        this.rate = rate;
        return true;
    }

    public synchronized void play() {
        if (released || media == null || playing) return;
        playing = true;
        playStartedAt = System.currentTimeMillis();
        if (reader != null && reader.isAlive()) {
            emit(new Event(Event.Playing, 0f, 0));
            return;
        }
        emit(new Event(Event.Opening, 0f, 0));
        final Media m = media;
        final int readSession = ++session;
        Uri uri = m.uri;
        String scheme = uri != null ? uri.getScheme() : null;
        if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
            emit(new Event(Event.Buffering, 100f, 0));
            emit(new Event(Event.Playing, 0f, 0));
            return;
        }
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readStream(m, readSession);
            }
        }, "vlc-stand-in");
        reader.start();
    }

    private void readStream(Media m, int readSession) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(m.uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(60000);
            String ua = m.getOption("http-user-agent");
            if (ua != null) connection.setRequestProperty("User-Agent", ua);
            for (String o : m.options) {
                if (o.startsWith(":http-header=")) {
                    String h = o.substring(":http-header=".length());
                    int colon = h.indexOf(':');
                    if (colon > 0) connection.setRequestProperty(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                emit(new Event(Event.EncounteredError, 0f, 0));
                return;
            }
            in = connection.getInputStream();
            byte[] buf = new byte[8192];
            boolean started = false;
            int n;
            while (!released && session == readSession && (n = in.read(buf)) != -1) {
                m.stats.readBytes += n;
                if (!started) {
                    started = true;
                    emit(new Event(Event.Buffering, 100f, 0));
                    if (playing) emit(new Event(Event.Playing, 0f, 0));
                }
                while (!playing && !released && session == readSession) {
                    Thread.sleep(100);
                }
            }
            if (!released && session == readSession) {
                if (!started) emit(new Event(Event.Playing, 0f, 0));
                emit(new Event(Event.EndReached, 0f, 0));
                playing = false;
            }
        } catch (Exception e) {
            if (!released && session == readSession) {
                playing = false;
                emit(new Event(Event.EncounteredError, 0f, 0));
            }
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            if (connection != null) connection.disconnect();
        }
    }

    public synchronized void pause() {
        if (!playing) return;
        timeMs = getTime();
        playing = false;
        emit(new Event(Event.Paused, 0f, 0));
    }

    public synchronized void stop() {
        playing = false;
        timeMs = 0;
        session++;
        reader = null;
        emit(new Event(Event.Stopped, 0f, 0));
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        if (!playing) return timeMs;
        return timeMs + (long) ((System.currentTimeMillis() - playStartedAt) * rate);
    }

    public void setTime(long time) {
        timeMs = time;
        playStartedAt = System.currentTimeMillis();
    }

    public long getLength() {
        return lengthMs;
    }

    public TrackDescription[] getAudioTracks() {
        return null;
    }

    public TrackDescription[] getSpuTracks() {
        return null;
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    public int getVideoTrack() {
        return -1;
    }

    public IMedia.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public boolean addSlave(int type, Uri uri, boolean select) {
        return uri != null;
    }

    public void release() {
        released = true;
        session++;
        playing = false;
        listener = null;
    }

    private void emit(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventListener l = listener;
                if (l != null && !released) l.onEvent(event);
            }
        });
    }

    private static class Vout implements IVLCVout {
        SurfaceView view;
        OnNewVideoLayoutListener layoutListener;
        int width, height;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            view = videoSurfaceView;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            layoutListener = onNewVideoLayoutListener;
        }

        @Override
        public void detachViews() {
            layoutListener = null;
            view = null;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
