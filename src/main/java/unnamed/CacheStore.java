/*
 * Plays two roles. As a double-checked singleton it keeps the application context and offers
 * static helpers that write objects to files/data_cache/<name>.ser with Java serialization, read
 * them back, mirror the provider's VPN and proxy profile arrays into the VPN database on a
 * background thread, resolve theme drawables and format byte sizes. Built with a size instead, it
 * is an access-ordered LinkedHashMap capped at maxSize that evicts the least recently used key
 * after each put. The roles share no state; the size-built instance has a null context.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvanor.player.vpnFiles.ProxyProfile;
import com.valvanor.player.vpnFiles.ServerFile;
import com.valvanor.player.vpnFiles.VpnDatabase;
import com.valvanor.player.vpnFiles.WgProfile;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide helper: the application context, the serialized playlist caches in files/data_cache,
 * the provider's VPN/proxy profiles, themed placeholder drawables and file sizes.
 */
public final class CacheStore {

    /**
     * volatile so a thread that sees a non-null instance also sees its context fully set.
     */
    private static volatile CacheStore instance;

    public final Context context;

    private CacheStore(Context context) {
        this.context = context;
    }

    /** Second role (UpdateFailureListener's key store): a least-recently-used map of maxSize entries. */
    public final java.util.LinkedHashMap entries = new java.util.LinkedHashMap(16, 0.75f, true);
    public int maxSize;

    public CacheStore(int maxSize) {
        this.context = null;
        this.maxSize = maxSize;
    }

    /**
     * The map is access-ordered, so its first key is the least recently used; e.g. with maxSize 2,
     * putting a, b, a again and then c removes b.
     */
    public Object put(Object key, Object value) {
        Object previous = entries.put(key, value);
        while (entries.size() > maxSize) {
            entries.remove(entries.keySet().iterator().next());
        }
        // The value the key held before, or null when it was new.
        return previous;
    }

    /**
     * Only the first call's context matters; later calls return the same instance and ignore their
     * argument, which is why callers can pass null once it exists.
     */
    public static CacheStore get(Context context) {
        CacheStore result = instance;
        if (result == null) {
            synchronized (CacheStore.class) {
                result = instance;
                if (result == null) {
                    // The application context is kept rather than the caller's, so the singleton
                    // does not hold on to an activity.
                    result = new CacheStore(context.getApplicationContext());
                    instance = result;
                }
            }
        }
        return result;
    }

    /** The cache directory files/data_cache (created when missing). */
    public static File cacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "data_cache");
        // Called on every save and load, so a deleted folder is recreated on demand.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** Writes the object to files/data_cache/&lt;name&gt;.ser. */
    public static void save(Context context, String name, Serializable value) {
        File file = new File(cacheDir(context), name + ".ser");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            Log.e("CacheStore", "Error saving " + name + ": " + e.getMessage());
            // A failed write deletes the partial file, so a later load finds no file instead of
            // half-written data.
            file.delete();
        }
    }

    /** Reads the object saved under the name, or null when there is none or it can't be read. */
    public static Object load(Context context, String name) {
        File file = new File(cacheDir(context), name + ".ser");
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Callers must cast the result; a class whose shape changed since saving fails to read
            // here and yields null.
            return in.readObject();
        } catch (Exception e) {
            Log.e("CacheStore", "Error loading " + name + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Mirrors the provider's VPN accounts and WireGuard and proxy profiles (JSON arrays whose fields
     * are named like the columns; null when absent) into the VPN database's remote rows, where the
     * VPN screens list them. Written off the UI thread. IKEv2 profiles have no table.
     */
    public final void applyProfiles(final JSONArray accounts, final JSONArray wgProfiles, final JSONArray proxyProfiles, final JSONArray ikev2Profiles) {
        // Each call starts its own thread, so two calls are not ordered against each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VpnDatabase db = VpnDatabase.getInstance(context);
                // Each array is turned into entities first; a null array becomes an empty list,
                // which is still passed to the sync helper.
                AppHelpers.syncRemoteServerFiles((RemoteSyncContext) db.serverFileDao(), entities(accounts, ServerFile.class));
                AppHelpers.syncRemoteWgProfiles((RemoteSyncContext) db.wgProfileDao(), entities(wgProfiles, WgProfile.class));
                AppHelpers.syncRemoteProxyProfiles((FocusHolder) db.proxyProfileDao(), entities(proxyProfiles, ProxyProfile.class));
            }
        }, "profiles").start();
    }

    private static ArrayList entities(JSONArray array, Class<?> type) {
        // Gson fills a list of the given class from the array's JSON text;
        // TypeToken.getParameterized keeps the element type, which a raw ArrayList class would
        // lose.
        return array == null ? new ArrayList()
                : (ArrayList) new Gson().fromJson(array.toString(), TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    /** The drawable the current theme gives for the attribute (e.g. R.attr.no_poster_thumbnail). */
    public static Drawable getThemeDrawable(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // A resource id is preferred and loaded through ContextCompat; without one the
            // attribute's own value is read as a drawable.
            int resId = a.getResourceId(0, 0);
            if (resId != 0) return ContextCompat.getDrawable(context, resId);
            return a.getDrawable(0);
        } finally {
            // recycle in finally releases the TypedArray even if loading throws.
            a.recycle();
        }
    }

    /** Files under 1 MiB are not taken for videos (partial or broken downloads). */
    public static boolean isTooSmall(long bytes) {
        // E.g. 1048575 bytes is too small, 1048576 is not.
        return bytes < 1024L * 1024L;
    }

    /** "512 B", "1.5 KB", "12.3 MB", "1.20 GB". */
    public static String formatSize(long bytes) {
        // Each step divides by 1024 and Locale.US keeps a dot as decimal mark; e.g. 1536 bytes
        // gives "1.5 KB" and 1288490188 bytes gives "1.20 GB".
        if (bytes < 1024) return bytes + " B";
        double kb = bytes / 1024.0;
        if (kb < 1024) return String.format(Locale.US, "%.1f KB", kb);
        double mb = kb / 1024.0;
        if (mb < 1024) return String.format(Locale.US, "%.1f MB", mb);
        return String.format(Locale.US, "%.2f GB", mb / 1024.0);
    }
}
