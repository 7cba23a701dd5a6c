/*
 * A VideoView that takes whatever size its parent offers instead of the size VideoView computes
 * for the video.
 */
package com.valvanor.player.miscelleneious;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView{


    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size VideoView just measured with the parent's measure specs, so the view
        // fills the offered width and height even when that breaks the video's aspect ratio.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
