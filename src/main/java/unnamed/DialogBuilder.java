/*
 * Callers fill the public params object, then call create, which copies its values into a new
 * SplashState dialog. Setting a params field afterwards does not change a dialog already created.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the splash screen's prompt dialog from its params.
 */
public class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public SplashState create() {
        SplashState dialog = new SplashState(context);
        dialog.setMessage(params.message);
        dialog.setCancelable(params.cancelable);
        // A button is added only when its text is set, so a null text leaves that button off the
        // dialog.
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        return dialog;
    }
}
