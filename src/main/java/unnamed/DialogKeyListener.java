/*
 * Key listener that handles only Back. It consumes both the press and the release but dismisses
 * only on release, so one Back press closes the dialog once.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key of the menus and dialogs: Back closes the dialog the key came from. {@code kind}
 * names the dialog (0 the movie filter dialog, 1-4 the long-press menus, 5 player settings,
 * 6 stream format, 7 subtitles, 8 TMDB); the target is that dialog or the screen holding it.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Object target;
    public final int kind;

    public DialogKeyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys return false, so the dialog's normal key handling still applies.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // A target that is itself a Dialog is closed. For any other target, the dialog that
            // raised the key is closed instead.
            if (target instanceof Dialog) {
                ((Dialog) target).dismiss();
            } else {
                dialog.dismiss();
            }
        }
        return true;
    }
}
