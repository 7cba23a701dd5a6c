/*
 * Key handler whose behaviour depends on kind; only kind 1 does anything, and every other kind
 * leaves keys to the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Kind 1: Back on the no-connection dialog (which cannot be cancelled) on TV closes the screen
 * that shows it.
 */
public final class NoInternetKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;

    public NoInternetKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 1:
                // Acting on key release means one press finishes the screen only once. The dialog
                // is dismissed first, then its owner activity, if it has one, is finished.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    Activity owner = ((Dialog) dialog).getOwnerActivity();
                    if (owner != null) {
                        owner.finish();
                    }
                    return true;
                }
                // Back key-down is consumed too, so the dialog never handles Back itself; other
                // keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            default:
                return false;
        }
    }
}
