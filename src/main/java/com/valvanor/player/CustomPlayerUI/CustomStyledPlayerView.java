/*
 * Adds to ExoPlayer's styled view a handle on its error text and a way to recolour that text;
 * otherwise it behaves like the stock view.
 */
package com.valvanor.player.CustomPlayerUI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * The movie and series player's view: ExoPlayer's StyledPlayerView with its error text exposed and
 * a highlight that tints that text while an error is shown.
 */
public class CustomStyledPlayerView extends StyledPlayerView {

    /** ExoPlayer's error message view inside this player view; null if the layout has none. */
    public TextView errorMessageView;

    public CustomStyledPlayerView(Context context) {
        // The shorter constructors chain to the three-argument one, so the lookup runs whether the
        // view is created in code or from XML.
        this(context, null);
    }

    public CustomStyledPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStyledPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up after super, which inflates the layout. A layout without exo_error_message
        // leaves the field null, and setHighlight then does nothing.
        errorMessageView = (TextView) findViewById(com.google.android.exoplayer2.ui.R.id.exo_error_message);
    }

    /** Tints the error text yellow while highlighted, white otherwise. */
    public void setHighlight(boolean highlight) {
        if (errorMessageView != null) {
            errorMessageView.setTextColor(highlight ? Color.YELLOW : Color.WHITE);
        }
    }
}
