/*
 * Works with DocFile nodes to find the playing file inside a granted document tree, then picks the
 * next media file or a matching subtitle in its folder. A chosen subtitle is copied into a
 * subtitles folder under the app cache, which prepareCache empties beforehand. The copy's URI then
 * gets a MIME type and an optional language code, both read from its name. All matching goes by
 * file name alone, compared case-insensitively.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.util.MimeTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Finds media and subtitle files next to the one playing, in a granted folder or on plain paths,
 * and copies a chosen subtitle into the app's cache so the player can read it.
 */
public final class UriUtils {
    /**
     * Extensions are checked lower-cased after a dot, so "clip.MKV" counts as media.
     */
    private static final String[] MEDIA_EXTENSIONS = {"mp4", "mkv", "avi", "ts", "m2ts", "mov", "webm", "3gp",
            "flv", "mpg", "mpeg", "m4v", "wmv", "mp3", "m4a", "aac", "flac", "ogg", "wav"};
    /**
     * xml counts as a subtitle and maps to TTML in getSubtitleMimeType.
     */
    private static final String[] SUBTITLE_EXTENSIONS = {"srt", "ssa", "ass", "vtt", "ttml", "dfxp", "xml"};

    public static DocFile findDocument(Context context, Uri scopeUri, Uri mediaUri) {
        // The scope URI becomes the tree root. The media URI becomes a parentless node, so
        // TreeDocFile reads its name through fromTreeUri.
        TreeDocFile tree = DocFile.fromTreeUri(context, scopeUri);
        TreeDocFile media = new TreeDocFile(null);
        media.context = context;
        media.uri = mediaUri;
        return findInTree(tree, media);
    }

    /**
     * Only the tree's direct children are searched. The first child with exactly the same name
     * wins, and a nameless document gives null.
     */
    public static DocFile findInTree(TreeDocFile tree, TreeDocFile document) {
        String name = document.getName();
        if (name == null) {
            return null;
        }
        for (DocFile child : tree.listFiles()) {
            if (name.equals(child.getName())) {
                // The found child's parent is set to the tree it was listed from.
                child.parent = tree;
                return child;
            }
        }
        return null;
    }

    /** The next media file after the given one in the folder, by name; null when there is none. */
    public static DocFile findSiblingMedia(DocFile document, DocFile folder) {
        if (document == null || folder == null) {
            return null;
        }
        String name = document.getName();
        if (name == null) {
            return null;
        }
        List<DocFile> media = new ArrayList<DocFile>();
        for (DocFile child : folder.listFiles()) {
            String childName = child.getName();
            // Directories and names without a media extension are left out, so every name in the
            // list is non-null for the sort.
            if (childName != null && !child.isDirectory() && hasExtension(childName, MEDIA_EXTENSIONS)) {
                media.add(child);
            }
        }
        // Sorted by name ignoring case; the loop below then returns the first name after the
        // current one. For example, with ep01, ep02 and ep03 and "ep02.mkv" playing, the result is
        // ep03.
        Collections.sort(media, new Comparator<DocFile>() {
            @Override
            public int compare(DocFile a, DocFile b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (DocFile child : media) {
            // Strictly greater, so the current file itself is skipped and the last file gives
            // null.
            if (child.getName().compareToIgnoreCase(name) > 0) {
                return child;
            }
        }
        return null;
    }

    /** A subtitle file with the same base name as the media file, in the folder; null when there is none. */
    public static DocFile findSubtitle(DocFile document, DocFile folder) {
        if (document == null || folder == null) {
            return null;
        }
        String name = document.getName();
        if (name == null) {
            return null;
        }
        // The extension is removed and the rest lower-cased, so "Movie.MKV" gives "movie" and
        // matches "movie.en.srt".
        String base = baseName(name).toLowerCase(Locale.ROOT);
        for (DocFile child : folder.listFiles()) {
            String childName = child.getName();
            // A prefix match, so "movie" also matches "movie2.srt"; the first match in listing
            // order wins.
            if (childName != null && !child.isDirectory() && hasExtension(childName, SUBTITLE_EXTENSIONS)
                    && childName.toLowerCase(Locale.ROOT).startsWith(base)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Creates the subtitles cache folder if needed and deletes the files already in it.
     */
    public static void prepareCache(Context context) {
        File dir = new File(context.getCacheDir(), "subtitles");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                // Clearing old copies keeps cached subtitles from piling up across files.
                f.delete();
            }
        }
    }

    /** Copies the subtitle into the cache and returns the copy's file URI, or the source URI on failure. */
    public static Uri convertSubtitle(Context context, Uri uri) {
        // The copy is named after the last path segment, or "subtitle.srt" when there is none.
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "subtitle.srt";
        }
        // A segment that still holds slashes, as an encoded content path can, is cut after the
        // last one.
        name = name.substring(name.lastIndexOf('/') + 1);
        File out = new File(new File(context.getCacheDir(), "subtitles"), name);
        InputStream in = null;
        OutputStream os = null;
        try {
            // The folder is made here too, so copying works even when prepareCache has not run.
            out.getParentFile().mkdirs();
            in = context.getContentResolver().openInputStream(uri);
            // When the resolver yields no stream, the source URI stays in use.
            if (in == null) {
                return uri;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Callers get a file URI they can read directly from the cache.
            return Uri.fromFile(out);
        } catch (Exception e) {
            // Any failure while opening or copying falls back to the original URI.
            return uri;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getSubtitleMimeType(Uri uri) {
        // Matched on the lower-cased path suffix. Anything unrecognised, including a path with no
        // extension, is treated as SubRip.
        String path = uri.getPath() != null ? uri.getPath().toLowerCase(Locale.ROOT) : "";
        if (path.endsWith(".ssa") || path.endsWith(".ass")) {
            return MimeTypes.TEXT_SSA;
        } else if (path.endsWith(".vtt")) {
            return MimeTypes.TEXT_VTT;
        } else if (path.endsWith(".ttml") || path.endsWith(".xml") || path.endsWith(".dfxp")) {
            return MimeTypes.APPLICATION_TTML;
        }
        return MimeTypes.APPLICATION_SUBRIP;
    }

    /** The language code in a name like "film.en.srt", or null. */
    public static String getSubtitleLanguage(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null) {
            return null;
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        // The extension is stripped, then the part after the last remaining dot is taken:
        // "film.en.srt" gives "en", and "film.srt" gives null.
        String base = baseName(name);
        int dot = base.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String code = base.substring(dot + 1);
        // Only 2 or 3 letters count, so "film.part1.srt" gives null.
        if ((code.length() == 2 || code.length() == 3) && code.matches("[A-Za-z]+")) {
            return code.toLowerCase(Locale.ROOT);
        }
        return null;
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".srt" whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            // The dot is required, so "movsrt" has no subtitle extension.
            if (lower.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
