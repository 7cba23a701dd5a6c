/*
 * Three unrelated uses share this class, chosen by the constructor: holding an activity, wrapping
 * a TypedArray for drawable lookups, and holding map-entry field types. The static refresh reads
 * the device type and the theme mode and stores them, with the matching background image, in
 * AppState. Screens that read AppState before refresh runs see the old values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's look at start: TV detection, light/dark mode and the chosen theme image, read into
 * {@link AppState} so every screen starts with them. An instance also carries the activity of an
 * EPG refresh.
 */
public final class StyledAttributes {

    public final Activity activity;

    public StyledAttributes(Activity activity) {
        this.activity = activity;
    }

    // Library roles under this name: appcompat's TintTypedArray (wrapped, obtain, getDrawable, recycle)
    // and protobuf's map-entry metadata (keyType, valueType, defaultEntry).
    public Object wrapped;
    public Object keyType;
    public Object valueType;
    public Object defaultEntry;

    /**
     * Only this constructor and obtain set wrapped, so getDrawable and recycle work only on
     * instances made this way.
     */
    public StyledAttributes(android.content.res.TypedArray wrapped) {
        this.activity = null;
        this.wrapped = wrapped;
    }

    /**
     * The flags and packed arguments are not stored.
     */
    public StyledAttributes(KeyFieldType keyType, ValueFieldType valueType, DefaultEntry defaultEntry, int flags, boolean packed) {
        this.activity = null;
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultEntry = defaultEntry;
    }

    public static StyledAttributes obtain(Context context, android.util.AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public android.graphics.drawable.Drawable getDrawable(int index) {
        return ((android.content.res.TypedArray) wrapped).getDrawable(index);
    }

    /**
     * Hands the typed array back to the system; getDrawable must not be called on it afterwards.
     */
    public void recycle() {
        ((android.content.res.TypedArray) wrapped).recycle();
    }

    public static void refresh(Context context) {
        AppState.isTv = AppState.isTvDevice(context);
        SharedPreferences lptv = context.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        // Theme mode 1 selects night mode and the dark background image; any other value selects
        // day mode and the light image. A missing image setting falls back to "default".
        if (SettingsPrefs.provider.settingsFor(context).getThemeMode() == 1) {
            ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            AppState.backgroundImage = lptv.getString("darkImage", "default");
        } else {
            ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            AppState.backgroundImage = lptv.getString("lightImage", "default");
        }
    }
}
