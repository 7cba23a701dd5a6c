/*
 * Intercepts D-pad up presses while the selected position is 0 and hands them to a listener
 * instead of the grid. All other keys, and up presses when no listener is set, go to the normal
 * Leanback handling.
 */
package com.valvanor.player.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback vertical grid for TV lists that reports D-pad up on its first row, so the screen can
 * move focus out of the list (to the search box or toolbar).
 */
public class CustomVerticalGridView extends VerticalGridView {

    /**
     * Called during key dispatch, on the UI thread, when an up press arrives at position 0.
     */
    public interface OnUpOnFirstItemListener {
        void onUpOnFirstItem();
    }

    private OnUpOnFirstItemListener upOnFirstItemListener;

    public CustomVerticalGridView(Context context) {
        super(context);
    }

    public CustomVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUpOnFirstItemListener(OnUpOnFirstItemListener listener) {
        upOnFirstItemListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press (ACTION_DOWN) is taken; the matching ACTION_UP still goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && getSelectedPosition() == 0 && upOnFirstItemListener != null) {
            upOnFirstItemListener.onUpOnFirstItem();
            // Returning true consumes the key, so the grid does not move focus by itself.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
