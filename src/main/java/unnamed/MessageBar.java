/*
 * Wraps one Snackbar in a fixed sequence: make() creates it, setAction() adds an optional action
 * and returns this for chaining, applyStyle() recolours the Snackbar's own view, and show() hands
 * it to the Snackbar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * A material Snackbar with the player's styling.
 */
public final class MessageBar {
    public final Snackbar snackbar;
    public final Context context;

    private MessageBar(Snackbar snackbar) {
        this.snackbar = snackbar;
        // The context is read once from the Snackbar and kept for callers.
        this.context = snackbar.getContext();
    }

    /** duration uses Snackbar's values (0 is LENGTH_LONG). */
    public static MessageBar make(View view, int duration, CharSequence message) {
        return new MessageBar(Snackbar.make(view, message, duration));
    }

    public MessageBar setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    /** Dark background, white text on up to three lines, and a light blue action. */
    public void applyStyle() {
        View view = snackbar.getView();
        view.setBackgroundColor(Color.parseColor("#E0202020"));
        // The text view is looked up by the material library's id; if the layout lacks it, only
        // the background and the action colour change.
        TextView text = (TextView) view.findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(Color.WHITE);
            text.setMaxLines(3);
        }
        snackbar.setActionTextColor(Color.parseColor("#90CAF9"));
    }

    public void show() {
        snackbar.show();
    }
}
