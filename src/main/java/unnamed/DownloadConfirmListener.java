/*
 * Click listener with two roles chosen by the target's type. For a SeasonActivity it closes the
 * download dialog, builds the episode's folder and file path, and queues the download through
 * Fetch, with toasts for the outcome. For the parental-control fragment it checks the current
 * password and the confirmation, then saves the new password in the LPTV_PREF preferences. The
 * shared data, text and extra fields mean different things in each role.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.Fragments.ParentalControlSettingsFragment;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter2;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Request;

import java.io.File;

/**
 * "Yes"/"Save" buttons; the target's type tells the roles apart.
 * SeasonActivity: the download dialog's Yes - queue the episode's file in the chosen folder.
 * ParentalControlSettingsFragment (kind 1): save a new parental password after checking the
 * current one and the confirmation.
 */
public final class DownloadConfirmListener implements View.OnClickListener {
    public final Object target;
    public final Object data;
    public final String text;
    public final Object extra;
    public final int kind;

    /**
     * Season role: data is the chosen storage, text the stream URL and extra the episode. The kind
     * is fixed at 0.
     */
    public DownloadConfirmListener(SeasonActivity activity, String folder, String streamUrl, EpisodeGetterSetter2 episode) {
        this.target = activity;
        this.data = folder;
        this.text = streamUrl;
        this.extra = episode;
        this.kind = 0;
    }

    /**
     * Password role: data is the view holding the three password fields, and text is the fallback
     * password used when none is stored yet.
     */
    public DownloadConfirmListener(ParentalControlSettingsFragment fragment, View view, int kind, String savedPassword) {
        this.target = fragment;
        this.data = view;
        this.text = savedPassword;
        this.extra = null;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        if (target instanceof SeasonActivity) {
            downloadEpisode((SeasonActivity) target);
        } else {
            savePassword((ParentalControlSettingsFragment) target, (View) data);
        }
    }

    private void downloadEpisode(final SeasonActivity season) {
        // The dialog is closed first, before any folder or file work.
        season.downloadLimitDialog.dismiss();
        EpisodeGetterSetter2 episode = (EpisodeGetterSetter2) extra;
        // The folder nests the series name and the season under Series in the storage's download
        // folder; for example, season 2 ends in Series/<series>/Season 2. The series name goes
        // through fileName.
        File folder = new File(new File(new File(ActivityClickListener.downloadFolder(season, (String) data), "Series"),
                ActivityClickListener.fileName(season.seriesName)), "Season " + episode.getSeason());
        // Creates any missing levels and leaves an existing folder as it is.
        folder.mkdirs();
        // The file name is the title passed through fileName, plus the container extension; for
        // example, extension mkv gives a name ending in .mkv.
        String file = new File(folder, ActivityClickListener.fileName(episode.getTitle()) + "." + episode.getContainer_extension()).getPath();
        // The first callback shows the downloading toast and the second shows the error toast.
        // Both use the season screen as context.
        AppState.fetch.enqueue(new Request(text, file), new FetchHelper() {
            @Override
            public void onResult(Object result) {
                Toast.makeText(season, season.getString(R.string.msg_downloading), Toast.LENGTH_SHORT).show();
            }
        }, new FetchHelper() {
            @Override
            public void onResult(Object result) {
                Toast.makeText(season, season.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void savePassword(ParentalControlSettingsFragment fragment, View view) {
        EditText oldPassword = view.findViewById(R.id.et_old_password);
        EditText newPassword = view.findViewById(R.id.et_new_password);
        EditText confirmPassword = view.findViewById(R.id.et_confirm_password);
        SharedPreferences prefs = fragment.requireActivity().getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        // A stored password takes precedence, and the constructor's value is used only when the
        // key is absent.
        String current = prefs.getString("parentalPassword", text);
        String entered = newPassword.getText().toString();
        // An empty current password skips the old-password check, so a first password can be set
        // without entering one.
        if (!current.isEmpty() && !current.equals(oldPassword.getText().toString())) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.parental_password_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty new password, or one that differs from the confirmation, is refused and nothing
        // is saved.
        if (entered.isEmpty() || !entered.equals(confirmPassword.getText().toString())) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.parental_password_mismatch), Toast.LENGTH_SHORT).show();
            return;
        }
        // The fields are cleared only after the save has been issued. apply writes to disk in the
        // background.
        prefs.edit().putString("parentalPassword", entered).apply();
        oldPassword.setText("");
        newPassword.setText("");
        confirmPassword.setText("");
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.parental_password_saved), Toast.LENGTH_SHORT).show();
    }
}
