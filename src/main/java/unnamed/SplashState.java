/*
 * Adds no behaviour to AlertDialog. Its two constructors pass the context, and optionally a theme
 * resource, straight to the platform dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The splash screen's prompt dialog (the Play update offer), built by DialogBuilder.create().
 */
public class SplashState extends AlertDialog {

    public SplashState(Context context) {
        super(context);
    }

    public SplashState(Context context, int themeResId) {
        super(context, themeResId);
    }
}
