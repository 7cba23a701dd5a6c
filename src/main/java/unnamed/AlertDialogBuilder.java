package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder of the long-press action dialogs, with the dialog theme given.
 */
public final class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
