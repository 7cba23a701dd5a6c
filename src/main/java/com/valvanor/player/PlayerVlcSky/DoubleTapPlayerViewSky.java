/*
 * A GestureDetector built in the constructor gets touch events in dispatchTouchEvent only while
 * doubleTapEnabled is set. Its onDoubleTap seeks the attached Player. Double tap starts disabled,
 * because the flag defaults to false.
 */
package com.valvanor.player.PlayerVlcSky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.exoplayer2.Player;

/**
 * Player view that, when enabled, seeks 10 s back or forward on a double tap on its left or right
 * half.
 */
public class DoubleTapPlayerViewSky extends CustomStyledPlayerViewSky {
    private final GestureDetector gestureDetector;
    private boolean doubleTapEnabled;

    public DoubleTapPlayerViewSky(Context context) {
        this(context, null);
    }

    public DoubleTapPlayerViewSky(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTapPlayerViewSky(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Player player = getPlayer();
                // Returning false when disabled, without a player or not seekable leaves the tap
                // unhandled, so it goes on to normal view handling.
                if (!doubleTapEnabled || player == null || !player.isCurrentMediaItemSeekable()) {
                    return false;
                }
                // Example: with width 1080, a tap at x 300 is left of 540, so step is -10000. From
                // position 4000, the seek target max(0, -6000) is 0.
                long step = e.getX() < getWidth() / 2f ? -10000L : 10000L;
                player.seekTo(Math.max(0L, player.getCurrentPosition() + step));
                return true;
            }
        });
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An event the detector reports as handled stops here and never reaches the player
        // controls; all others fall through to StyledPlayerView.
        if (doubleTapEnabled && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
