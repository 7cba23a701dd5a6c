/*
 * Handles Back on non-cancelable dialogs: every Back event is consumed, the dialog is dismissed
 * only on key release, and for every kind except 10 the activity is finished too.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key of a dialog that is not cancelable; {@code kind} selects the screen:
 * 4-9 the multi-screen layout pickers: Back closes the picker and leaves the screen;
 * 10 the series filter dialog: Back closes it.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Activity activity;

    public BackKeyListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting only on ACTION_UP while still returning true for ACTION_DOWN makes one press act
        // once and keeps it from reaching the activity.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            if (kind != 10) {
                activity.finish();
            }
        }
        return true;
    }
}
