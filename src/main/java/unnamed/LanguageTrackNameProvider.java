/*
 * Names tracks by language. The language code becomes its display name in the device locale, or is
 * upper-cased when no name is known, and a differing label is appended after " - ".
 */
package unnamed;

import android.content.res.Resources;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

import java.util.Locale;

/**
 * Track names for the player's track menus: the track's language in full, with its label when it
 * has one; other tracks keep ExoPlayer's default names.
 */
public class LanguageTrackNameProvider extends DefaultTrackNameProvider {

    public LanguageTrackNameProvider(Resources resources) {
        super(resources);
    }

    @Override
    public String getTrackName(Format format) {
        String language = format.language;
        // A missing, empty or undetermined ("und") language falls back to ExoPlayer's naming.
        if (language == null || language.isEmpty() || language.equals("und")) {
            return super.getTrackName(format);
        }
        String display = new Locale(language).getDisplayLanguage();
        if (display.isEmpty() || display.equals(language)) {
            // An unrecognised code such as "xx" has no display name and shows as "XX".
            display = language.toUpperCase(Locale.ROOT);
        }
        // A label equal to the language name is dropped, so "English" with label "English" stays
        // "English".
        if (format.label != null && !format.label.isEmpty() && !format.label.equals(display)) {
            return display + " - " + format.label;
        }
        return display;
    }
}
