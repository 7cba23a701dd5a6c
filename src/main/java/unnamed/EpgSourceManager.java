/*
 * Keeps the list of external EPG sources, their downloaded XMLTV files and a parsed in-memory
 * cache of their programmes. Downloads and imports run one at a time on a single background
 * thread; their outcome is posted to the main thread through mainHandler. Downloads go to a
 * ".part" file, which replaces the source's file only once it looks like XMLTV, and then the
 * source's cache is dropped. Readers such as loadProgrammes and getChannels parse a source's file
 * on first use and reuse the result afterwards. The programmes map is the lock for both cache
 * maps.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvanor.player.GetterSetter.EpgChannelItem;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.GetterSetter.XMLTVProgrammePojo;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The external EPG sources: the list of sources (name, XMLTV URL, last update) kept as JSON in
 * the EPG_SOURCES preferences, one XMLTV file per source under files/epg/, and the programmes of
 * each source read from its file, grouped by XMLTV channel id.
 */
public final class EpgSourceManager {
    private static final String TAG = "EpgSourceManager";
    /**
     * One store per application context; it is rebuilt when a call comes with a context of another
     * application.
     */
    private static EpgSourceManager instance;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context context;
    private final SharedPreferences prefs;
    /**
     * A single worker thread, so downloads and imports run strictly in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new EpgThreadFactory());
    /** Programmes per source key, then per XMLTV channel id; filled when a source file is read. */
    private final Map<String, Map<String, ArrayList<XMLTVProgrammePojo>>> programmes = new HashMap<>();
    /** Channel display names per source key, then per XMLTV channel id. */
    private final Map<String, Map<String, String>> channelNames = new HashMap<>();

    private EpgSourceManager(Context context) {
        // Holds the application context where there is one, so the long-lived store keeps no
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("EPG_SOURCES", Context.MODE_PRIVATE);
    }

    /** The store of the application the context belongs to. */
    public static synchronized EpgSourceManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: any different application context object gives a new store with
        // empty caches.
        if (instance == null || instance.context != app) {
            instance = new EpgSourceManager(context);
        }
        return instance;
    }

    public synchronized ArrayList<EpgSource> getSources() {
        // The JSON is parsed again on every call, so each caller gets its own list; changes to it
        // last only once they are passed to saveSources.
        ArrayList<EpgSource> list = new Gson().fromJson(prefs.getString("sources", "[]"), new TypeToken<ArrayList<EpgSource>>() {
        }.getType());
        // Gson returns null when the stored text is "null", so that case also gives an empty list.
        return list != null ? list : new ArrayList<EpgSource>();
    }

    public synchronized void saveSources(ArrayList sources) {
        // apply() writes in the background; getSources reads the value back at once anyway,
        // because the preferences object already holds the new value in memory.
        prefs.edit().putString("sources", new Gson().toJson(sources)).apply();
    }

    public File getEpgFile(String key) {
        File dir = new File(context.getFilesDir(), "epg");
        if (!dir.exists()) {
            // Creates the directory on every call if needed; the result of mkdirs is not checked.
            dir.mkdirs();
        }
        // Names may hold characters a file name cannot.
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_") + ".xml");
    }

    public EpgSource findSource(String name) {
        // Names are compared ignoring case, and the first match wins.
        for (EpgSource source : getSources()) {
            if (source.getName().equalsIgnoreCase(name)) {
                return source;
            }
        }
        return null;
    }

    /**
     * Downloads the named source's URL again into its file and rereads it. Runs on the calling
     * thread.
     */
    public void refreshSource(String name) {
        EpgSource source = findSource(name);
        if (source == null || source.getUrl() == null || !source.getUrl().startsWith("http")) {
            return;
        }
        try {
            // The old file is replaced only after a complete, valid download, so a failure leaves
            // the previous file and cache in place.
            download(source);
            // The download dropped the cache, so the new file is parsed here at once rather than
            // on the next read.
            loadSource(source);
        } catch (IOException e) {
            Log.e(TAG, "Refresh of " + name + " failed: " + e.getMessage());
        }
    }

    /**
     * Downloads a new or edited source's XMLTV from its URL on the EPG thread, then tells the
     * request holder: onSourceSelected on success, showDownloadError on failure.
     */
    public void addFromUrl(final EpgSource source, final RequestHolder request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(source);
                    mainHandler.post(new ImportResultTask(request, source, 0));
                } catch (IOException e) {
                    // Some IOExceptions carry no message, so a fixed text is shown instead of
                    // null.
                    postError(request, e.getMessage() == null ? "Download failed" : e.getMessage());
                }
            }
        });
    }

    /** Copies a picked XMLTV file into the source's file on the EPG thread (BackgroundTask type 4). */
    public void importFile(EpgSource source, Uri uri, RequestHolder request) {
        executor.execute(new BackgroundTask(this, source, uri, request));
    }

    /** Removes the source from the list and deletes its file and programmes. */
    public void deleteSource(EpgSource source) {
        ArrayList<EpgSource> sources = getSources();
        // Removes every entry whose name matches ignoring case, walking backwards so removals skip
        // nothing.
        for (int i = sources.size() - 1; i >= 0; i--) {
            if (sources.get(i).getName().equalsIgnoreCase(source.getName())) {
                sources.remove(i);
            }
        }
        saveSources(sources);
        // The file is deleted by key; the result of delete() is ignored.
        getEpgFile(source.getKey()).delete();
        synchronized (programmes) {
            programmes.remove(source.getKey());
            channelNames.remove(source.getKey());
        }
    }

    /** Programmes of one XMLTV channel of the named source, in file order. */
    public ArrayList<XMLTVProgrammePojo> loadProgrammes(String sourceName, String channelId) throws IOException {
        // May parse the source's file first, which can take a while on large guides.
        Map<String, ArrayList<XMLTVProgrammePojo>> byChannel = programmesOf(sourceName);
        ArrayList<XMLTVProgrammePojo> list = byChannel.get(channelId);
        // Returns a new list so callers cannot change the cached one; the programme objects inside
        // it are still the cached ones.
        return list != null ? new ArrayList<>(list) : new ArrayList<XMLTVProgrammePojo>();
    }

    /** Programmes of the channel that overlap fromMs..toMs (programmes with unreadable times are kept). */
    public ArrayList<XMLTVProgrammePojo> loadProgrammesInRange(String sourceName, String channelId, long fromMs, long toMs) throws IOException {
        ArrayList<XMLTVProgrammePojo> result = new ArrayList<>();
        for (XMLTVProgrammePojo programme : loadProgrammes(sourceName, channelId)) {
            long start = EpgTimeUtil.parseTime(programme.start);
            long stop = EpgTimeUtil.parseTime(programme.stop);
            // Keeps programmes that overlap the window, with both ends inclusive, and treats a
            // time of -1 as open. With from=1000 and to=2000, 500–1000 is kept (stop >= from),
            // 2000–2500 is kept (start <= to), and 2001–3000 is dropped.
            if ((stop < 0L || stop >= fromMs) && (start < 0L || start <= toMs)) {
                result.add(programme);
            }
        }
        return result;
    }

    /** The XMLTV channels of the named source with their programme counts, for assigning them to streams. */
    public ArrayList<EpgChannelItem> getChannels(String sourceName) throws IOException {
        Map<String, ArrayList<XMLTVProgrammePojo>> byChannel = programmesOf(sourceName);
        Map<String, String> names;
        synchronized (programmes) {
            // programmesOf has already thrown for unknown names, so findSource returns a source
            // here.
            names = channelNames.get(findSource(sourceName).getKey());
        }
        ArrayList<EpgChannelItem> items = new ArrayList<>();
        // The names map keeps insertion order, so channels are listed in the order they first
        // appear in the file.
        for (Map.Entry<String, String> entry : names.entrySet()) {
            EpgChannelItem item = new EpgChannelItem(entry.getKey(), entry.getValue());
            ArrayList<XMLTVProgrammePojo> list = byChannel.get(entry.getKey());
            item.setProgrammeCount(list != null ? list.size() : 0);
            items.add(item);
        }
        return items;
    }

    /** Reads (again) the file of the source into memory. */
    public void loadSource(EpgSource source) throws IOException {
        File file = getEpgFile(source.getKey());
        // Fresh maps are filled outside the lock and swapped in whole, so readers see either the
        // old maps or the new ones, never a half-filled one.
        Map<String, ArrayList<XMLTVProgrammePojo>> byChannel = new HashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        // A missing file gives empty maps that are still cached, so the file is not looked for
        // again until the cache is dropped.
        if (file.exists()) {
            parse(file, byChannel, names);
        }
        synchronized (programmes) {
            programmes.put(source.getKey(), byChannel);
            channelNames.put(source.getKey(), names);
        }
    }

    /**
     * Returns the cached programmes of the named source, or parses its file on a miss. The lock is
     * released while parsing, so other reads are not blocked; two threads missing together may
     * both parse, and the later put wins.
     */
    private Map<String, ArrayList<XMLTVProgrammePojo>> programmesOf(String sourceName) throws IOException {
        EpgSource source = findSource(sourceName);
        if (source == null) {
            // Unknown names are reported as IOException, so callers handle one exception type.
            throw new IOException("Unknown EPG source " + sourceName);
        }
        synchronized (programmes) {
            Map<String, ArrayList<XMLTVProgrammePojo>> byChannel = programmes.get(source.getKey());
            if (byChannel != null) {
                return byChannel;
            }
        }
        loadSource(source);
        synchronized (programmes) {
            return programmes.get(source.getKey());
        }
    }

    private static void parse(File file, Map<String, ArrayList<XMLTVProgrammePojo>> byChannel, Map<String, String> names) throws IOException {
        // A 64 KiB buffer cuts down the number of small file reads made by the pull parser.
        InputStream input = new BufferedInputStream(new FileInputStream(file), 64 * 1024);
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(input, null);
            XMLTVProgrammePojo programme = null;
            String channelId = null;
            String text = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // Text is reset at every start tag, so a title never takes text that came
                    // before its own tag.
                    text = null;
                    if ("channel".equals(tag)) {
                        channelId = parser.getAttributeValue(null, "id");
                        // Each channel is listed with an empty name until a display-name fills it
                        // in; a repeated id keeps its first entry.
                        if (channelId != null && !names.containsKey(channelId)) {
                            names.put(channelId, "");
                        }
                    } else if ("programme".equals(tag)) {
                        programme = new XMLTVProgrammePojo();
                        programme.start = parser.getAttributeValue(null, "start");
                        programme.stop = parser.getAttributeValue(null, "stop");
                        programme.channel = parser.getAttributeValue(null, "channel");
                    }
                } else if (event == XmlPullParser.TEXT) {
                    // Only the latest text event is kept, so an element with child elements keeps
                    // just the text after its last child.
                    text = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if (programme != null) {
                        // Only the first title and first desc of a programme are kept; later ones
                        // are ignored.
                        if ("title".equals(tag) && programme.title == null) {
                            programme.title = text != null ? text.trim() : "";
                        } else if ("desc".equals(tag) && programme.desc == null) {
                            programme.desc = text != null ? text.trim() : "";
                        } else if ("programme".equals(tag)) {
                            // Programmes with no channel attribute are dropped.
                            if (programme.channel != null) {
                                ArrayList<XMLTVProgrammePojo> list = byChannel.get(programme.channel);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    byChannel.put(programme.channel, list);
                                }
                                list.add(programme);
                                // Channels that only appear in programmes still get a listing,
                                // with an empty name.
                                if (!names.containsKey(programme.channel)) {
                                    names.put(programme.channel, "");
                                }
                            }
                            programme = null;
                        }
                    } else if (channelId != null) {
                        // The first non-empty display-name wins; names.get never returns null here
                        // because the id was added at the channel's start tag.
                        if ("display-name".equals(tag) && names.get(channelId).isEmpty() && text != null) {
                            names.put(channelId, text.trim());
                        } else if ("channel".equals(tag)) {
                            channelId = null;
                        }
                    }
                    text = null;
                }
                event = parser.next();
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            // Parse errors become IOException, so callers see one error type for bad and
            // unreadable files.
            throw new IOException("Invalid XMLTV: " + e.getMessage());
        } finally {
            closeQuietly(input);
        }
    }

    /** Fetches the source's URL into its file through a .part file that must be valid XMLTV. */
    private void download(EpgSource source) throws IOException {
        File dest = getEpgFile(source.getKey());
        File part = new File(dest.getAbsolutePath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(source.getUrl()).openConnection();
        connection.setInstanceFollowRedirects(true);
        // 30 s to connect and 60 s for each read before the download fails.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        InputStream input = null;
        OutputStream output = null;
        try {
            int code = connection.getResponseCode();
            // Any non-2xx status fails; the finally block still closes the streams and
            // disconnects.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            input = connection.getInputStream();
            // Decompresses when the URL ends in ".gz" or the server reports gzip encoding.
            if (source.getUrl().endsWith(".gz") || "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                input = new java.util.zip.GZIPInputStream(input);
            }
            output = new FileOutputStream(part);
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            connection.disconnect();
        }
        // A file that does not look like XMLTV is deleted and the old file is left unchanged.
        if (!isValidXmltv(part)) {
            part.delete();
            throw new IOException("Not a valid XMLTV EPG");
        }
        // The old file is deleted first because renameTo may fail when the target exists. If the
        // rename still fails, the bytes are copied instead.
        dest.delete();
        if (!part.renameTo(dest)) {
            copyFile(part, dest);
            part.delete();
        }
        // Drops the parsed cache so the next read parses the new file.
        synchronized (programmes) {
            programmes.remove(source.getKey());
            channelNames.remove(source.getKey());
        }
    }

    /** Sends the message to the request holder's showDownloadError on the main thread. */
    public static void postError(final RequestHolder request, final String message) {
        // Posted to the main thread because the holder's views may only be touched there; the
        // progress display is switched off before the error is shown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressRunnable.showProgress(request, false);
                request.showDownloadError(message);
            }
        });
    }

    /**
     * Errors while closing are ignored, so closing in finally blocks never hides the first
     * exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** True when the file starts like an XMLTV document: a tv element within its first 4 KiB. */
    public static boolean isValidXmltv(File file) {
        // Missing or empty files are rejected before any reading.
        if (!file.exists() || file.length() == 0L) {
            return false;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] head = new byte[4096];
            int read = input.read(head);
            // Math.max guards against read returning -1, which would make the String constructor
            // throw.
            String start = new String(head, 0, Math.max(read, 0), "UTF-8");
            // Any text containing "<tv" in the first 4096 bytes passes, for example "<tv-guide"; a
            // prolog longer than that fails.
            return start.contains("<tv");
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(input);
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        // Overwrites the target and closes both streams even when copying fails.
        InputStream input = new FileInputStream(from);
        OutputStream output = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
    }
}
