/*
 * Click listener that dismisses the dialog it was built with on every click. The stored kind is
 * never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel and close buttons of the settings dialogs and the movie menu: closes the dialog
 * (the kind only names the caller).
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
