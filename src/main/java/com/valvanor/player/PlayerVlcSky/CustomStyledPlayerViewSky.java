/*
 * Extends StyledPlayerView by reusing its exo_error_message text view as a notice line and by
 * scaling the video surface. The three constructors chain to the last one. That constructor looks
 * up the text view once and builds the hide runnable, so both fields are ready before any setter
 * runs.
 */
package com.valvanor.player.PlayerVlcSky;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import unnamed.DispatchRunnable;

/**
 * The live screen's player view: a StyledPlayerView whose message line also shows short notices
 * (volume, seek offset), which can be highlighted and are cleared by volumeHideRunnable, and whose
 * video can be zoomed by a scale factor.
 */
public class CustomStyledPlayerViewSky extends StyledPlayerView {
    public final TextView errorMessageView;
    public final Runnable volumeHideRunnable;

    public CustomStyledPlayerViewSky(Context context) {
        this(context, null);
    }

    public CustomStyledPlayerViewSky(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStyledPlayerViewSky(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // findViewById can return null if the inflated layout lacks exo_error_message, which is
        // why setHighlight checks for null.
        errorMessageView = (TextView) findViewById(com.google.android.exoplayer2.ui.R.id.exo_error_message);
        // A single final instance, so removeCallbacks with it can cancel a pending post of it.
        volumeHideRunnable = new DispatchRunnable(7, this);
    }

    /** A highlighted message gets a dark backdrop so it stands out over the video. */
    public void setHighlight(boolean highlight) {
        if (errorMessageView != null) {
            errorMessageView.setBackgroundColor(highlight ? Color.parseColor("#B0000000") : Color.TRANSPARENT);
        }
    }

    /** Zooms the video surface by the given factor (1 = no zoom). */
    public void setScale(float scale) {
        // getVideoSurfaceView returns null when the view has no surface, which makes setScale do
        // nothing.
        View surface = getVideoSurfaceView();
        if (surface != null) {
            surface.setScaleX(scale);
            surface.setScaleY(scale);
        }
    }
}
