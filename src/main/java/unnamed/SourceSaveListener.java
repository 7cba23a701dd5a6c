/*
 * Runs its checks in order: a non-empty name, an http or https URL, and a name not taken by
 * another source. It stops at the first failure and shows an error on that field. On a rename the
 * old source is deleted before the new one is added. The form is then swapped for the progress
 * bar, and addFromUrl takes over with a RequestHolder targeting the activity.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.valvanor.player.Activities.EpgSourcesActivity;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.R;

/**
 * Save button of the EPG source dialog: checks the name and URL, then downloads the URL's XMLTV
 * as the source (replacing the edited source) while the dialog shows its progress bar. The
 * screen hears the outcome through a RequestHolder.
 */
public final class SourceSaveListener implements View.OnClickListener {
    public final EpgSourcesActivity activity;
    public final EditText nameInput;
    public final EditText urlInput;
    public final EpgSource existing;
    public final ProgressBar progressBar;
    public final View contentLayout;

    public SourceSaveListener(EpgSourcesActivity activity, EditText nameInput, EditText urlInput, EpgSource existing, ProgressBar progressBar, View contentLayout) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.existing = existing;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        if (name.isEmpty()) {
            nameInput.setError(activity.getString(R.string.epg_source_name_required));
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            urlInput.setError(activity.getString(R.string.epg_source_url_invalid));
            return;
        }
        EpgSourceManager manager = EpgSourceManager.getInstance(activity);
        for (EpgSource source : manager.getSources()) {
            // The edited source's own name is skipped, so saving it again under the same name,
            // even in another case, isn't reported as a duplicate. With existing null, every
            // source is checked.
            boolean isEdited = existing != null && source.getName().equalsIgnoreCase(existing.getName());
            if (!isEdited && source.getName().equalsIgnoreCase(name)) {
                nameInput.setError(activity.getString(R.string.epg_source_name_exists));
                return;
            }
        }
        // Example: editing "News" to "news" keeps the old entry here, while "News" to "Sport"
        // deletes it and refreshes the list before the download starts.
        if (existing != null && !existing.getName().equalsIgnoreCase(name)) {
            manager.deleteSource(existing);
            activity.populateList();
        }
        // This listener never shows the form again; it stays hidden from here on.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        manager.addFromUrl(new EpgSource(name, url), new RequestHolder(26, activity));
    }
}
