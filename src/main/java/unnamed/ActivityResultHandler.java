/*
 * Handles the document picker's result on the EPG sources screen; every kind takes the same
 * branch. It builds an EpgSource from the label and the URI, shows progress, then hands the import
 * to the screen's epgStore with a request it reports back through.
 */
package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.valvanor.player.Activities.EpgSourcesActivity;
import com.valvanor.player.GetterSetter.EpgSource;

/**
 * Kind 7: the XMLTV file picked on the EPG sources screen; it is imported as a source named
 * after the label the user gave, and the screen is told through a RequestHolder.
 */
public final class ActivityResultHandler implements ActivityResultCallback<Uri> {
    public final int kind;
    public final EpgSourcesActivity activity;

    public ActivityResultHandler(int kind, EpgSourcesActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        switch (kind) {
            case 7:
            default:
                // A null URI means the picker was dismissed, so nothing is imported.
                if (uri == null) {
                    return;
                }
                // Blank labels fall back to "EPG", and "  Sports " becomes "Sports".
                String name = activity.label != null && !activity.label.trim().isEmpty() ? activity.label.trim() : "EPG";
                EpgSource source = new EpgSource(name, uri.toString());
                RequestHolder request = new RequestHolder(26, activity);
                ProgressRunnable.showProgress(request, true);
                activity.epgStore.importFile(source, uri, request);
                return;
        }
    }
}
