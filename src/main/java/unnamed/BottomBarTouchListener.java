/*
 * Returning true for kind 0 marks each touch as handled, so views beneath the bar receive none;
 * any other kind returns false and lets the touch pass on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Kind 0: consumes touches on the player's bottom bar so they do not reach the view behind.
 */
public final class BottomBarTouchListener implements View.OnTouchListener {
    public final int kind;

    public BottomBarTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                return true;
            default:
                return false;
        }
    }
}
