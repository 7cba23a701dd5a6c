/*
 * Click listener for dialog buttons that always dismisses its dialog. For kind 6 it first asks the
 * list owner to remove the entry at the stored position.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog buttons. Kind 21 closes the dialog (the reset confirmation's No); kind 6 is the Yes of
 * the delete-recording confirmation: it removes the entry at the position from the list owner,
 * then closes the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final ActivityRef listOwner;
    public final Dialog dialog;
    public final int position;
    public final int kind;

    /**
     * Dismiss-only form: it has no list owner and the position is -1, so it suits only kinds that
     * take the default branch.
     */
    public DialogClickListener(Dialog dialog, int i) {
        this.listOwner = null;
        this.dialog = dialog;
        this.position = -1;
        this.kind = i;
    }

    public DialogClickListener(ActivityRef activityRef, Dialog dialog, int position, int i) {
        this.listOwner = activityRef;
        this.dialog = dialog;
        this.position = position;
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 6:
                // Removal runs before dismiss, so the list has already changed when the dialog
                // closes.
                this.listOwner.removeAt(this.position);
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
