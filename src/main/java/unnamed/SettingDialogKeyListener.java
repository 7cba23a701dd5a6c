package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valvanor.player.Activities.SettingActivity;

/**
 * Back key handler of the settings dialogs, which are not cancelable. The kind names the dialog
 * field of the activity that Back closes.
 */
public final class SettingDialogKeyListener implements DialogInterface.OnKeyListener {
    public final SettingActivity activity;
    public final int kind;

    public SettingDialogKeyListener(SettingActivity settingActivity, int i) {
        this.activity = settingActivity;
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // The dialog closes on the key release, so the press does not reach the activity.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        Dialog dialog;
        switch (this.kind) {
            case 0:
                dialog = this.activity.pinDialog;
                break;
            case 2:
                dialog = this.activity.generalDialog;
                break;
            case 3:
                dialog = this.activity.languagePickerDialog;
                break;
            case 4:
                dialog = this.activity.epgTimeshiftDialog;
                break;
            case 5:
                dialog = this.activity.epgShiftPickerDialog;
                break;
            case 9:
                dialog = this.activity.playerSelectionDialog;
                break;
            case 11:
                dialog = this.activity.multiScreenDialog;
                break;
            default:
                dialog = null;
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        } else {
            dialogInterface.dismiss();
        }
        return true;
    }
}
