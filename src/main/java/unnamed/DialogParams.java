/*
 * Mutable settings read by DialogBuilder.create. The message and button texts start null, and
 * cancelable starts true.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * What a DialogBuilder puts in its dialog: the message, whether it can be cancelled, and the two
 * buttons.
 */
public class DialogParams {
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
