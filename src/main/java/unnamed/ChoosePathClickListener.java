/*
 * Builds and shows the download-folder dialog of the downloads hub. It reads the saved "path"
 * value, shows the folder it resolves to, and wires three choices to ActionClickListener kind 3.
 * The dialog is stored in activity.dialog, where that listener finds it to close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvanor.player.Activities.DownloadsActivity;
import com.valvanor.player.R;

import java.io.File;

/**
 * Kind 0: "download folder" of the downloads hub. Opens DownloadsActivity.dialog, which shows the
 * folder in use and offers phone storage, the SD card or a typed folder; the choice is saved by
 * ActionClickListener kind 3 (LPTV_PREF "path"), which also closes the dialog.
 */
public final class ChoosePathClickListener implements View.OnClickListener {
    public final DownloadsActivity activity;
    public final int kind;

    public ChoosePathClickListener(DownloadsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final DownloadsActivity activity = this.activity;
        // With no saved value, "phone" is used, meaning the phone storage default.
        String current = activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("path", "phone");
        activity.dialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.dialog.setContentView(R.layout.dialog_choose_path);
        TextView currentPath = activity.dialog.findViewById(R.id.tv_current_path);
        currentPath.setText(ActivityClickListener.downloadFolder(activity, current).getAbsolutePath());
        Button phone = activity.dialog.findViewById(R.id.btn_phone);
        Button sdCard = activity.dialog.findViewById(R.id.btn_sd);
        final EditText customPath = activity.dialog.findViewById(R.id.et_custom_path);
        Button saveCustom = activity.dialog.findViewById(R.id.btn_custom_save);
        // The typed-folder field is pre-filled only with a saved path; the SD card path also
        // counts as one.
        if (!"phone".equals(current)) {
            customPath.setText(current);
        }
        phone.setOnClickListener(new ActionClickListener(3, activity, new String[]{"phone"}));
        // The SD card is saved as its folder path; without a second storage the button is off.
        File[] storages = activity.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDirs returns one entry per storage, with the primary storage first. A
        // second entry that is missing or null means no usable SD card.
        if (storages.length > 1 && storages[1] != null) {
            sdCard.setOnClickListener(new ActionClickListener(3, activity, new String[]{storages[1].getAbsolutePath()}));
        } else {
            sdCard.setEnabled(false);
        }
        saveCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed folder is trimmed. An empty value shows an error in the field and
                // keeps the dialog open.
                String folder = customPath.getText().toString().trim();
                if (folder.isEmpty()) {
                    customPath.setError(activity.getString(R.string.download_folder_required));
                    return;
                }
                // A non-empty folder goes through the same kind 3 save-and-close path as the other
                // buttons, by calling its onClick directly.
                new ActionClickListener(3, activity, new String[]{folder}).onClick(v);
            }
        });
        activity.dialog.show();
    }
}
