/*
 * Click listener that dismisses its dialog whatever the kind. The switch has only a default
 * branch, so the stored kind changes nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was given. Kind 20 is the player settings dialog's cancel button.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogCloseListener(Dialog dialog, int i) {
        this.dialog = dialog;
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
