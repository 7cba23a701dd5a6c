/*
 * Routes a click on one row of a long-press action dialog: the kind decides which adapter owns the
 * dialog and which action object handles the row. The host's dialog is closed first, and then the
 * row's index goes to the action. Any kind other than 2, 3 or 4 takes the series path and expects
 * an AppCache host.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click on row {@code index} of a long-press action dialog: closes the host's dialog and runs the
 * row's action. kind 2 = live recordings (StreamActionAdapter), 3 = live category menu, 4 = movie
 * recently watched (StreamDialogActions), 7 = series recently watched (StreamDialogActions).
 */
public final class StreamActionDialog implements View.OnClickListener {
    public final RecyclerView.Adapter host;
    public final Object actions;
    public final int index;
    public final int kind;

    public StreamActionDialog(RecyclerView.Adapter host, Object actions, int index, int kind) {
        this.host = host;
        this.actions = actions;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The casts follow the kind, so host and actions must have been built as the matching
        // pair; a mismatched pair throws ClassCastException here.
        switch (kind) {
            case 2:
                dismiss(((LiveStreamAdapter) host).dialog);
                ((StreamActionAdapter) actions).run(index);
                return;
            case 3:
                dismiss(((LiveCategoryAdapter) host).dialog);
                // Kind 3 accepts either a CategoryMenuListener or a plain dialog listener, and the
                // latter gets the same dialog that was just dismissed. Any other action type does
                // nothing after the dismissal.
                if (actions instanceof CategoryMenuListener) {
                    ((CategoryMenuListener) actions).run(index);
                } else if (actions instanceof DialogInterface.OnClickListener) {
                    ((DialogInterface.OnClickListener) actions).onClick(((LiveCategoryAdapter) host).dialog, index);
                }
                return;
            case 4:
                dismiss(((MovieStreamAdapter) host).dialog);
                ((StreamDialogActions) actions).run(index);
                return;
            default:
                dismiss(((AppCache) host).dialog);
                ((StreamDialogActions) actions).run(index);
                return;
        }
    }

    /**
     * Accepts a null dialog, so a row click still runs its action when the host holds no dialog.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
