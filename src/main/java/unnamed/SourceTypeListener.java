/*
 * Handles the pick in the add-source chooser and closes the chooser first. The first item opens
 * showEditSourceDialog with no existing source. Any other item opens a second dialog holding one
 * EditText; its Save stores the trimmed name in the activity's label and starts filePickerLauncher
 * for any file type.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.valvanor.player.Activities.EpgSourcesActivity;
import com.valvanor.player.R;

/**
 * Kind 2: the "add source" choice of the EPG sources screen. Item 0 (from URL) opens the source
 * dialog; item 1 (from file) asks for the source's name, then opens the file picker.
 */
public final class SourceTypeListener implements DialogInterface.OnClickListener {
    public final EpgSourcesActivity activity;
    public final int kind;

    public SourceTypeListener(EpgSourcesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // kind is not read here; only which decides the path.
        if (which == 0) {
            activity.showEditSourceDialog(null);
            return;
        }
        final EditText nameInput = new EditText(activity);
        nameInput.setHint(R.string.epg_source_name);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.epg_add_from_file)
                .setView(nameInput)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface nameDialog, int button) {
                        String name = nameInput.getText().toString().trim();
                        // An empty name shows a toast, but the name dialog still closes on the
                        // button press, so the user has to start over.
                        if (name.isEmpty()) {
                            Toast.makeText(activity, R.string.epg_source_name_required, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // label is written before launch because the chosen file comes back later
                        // through the launcher's callback.
                        activity.label = name;
                        activity.filePickerLauncher.launch("*/*");
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
