package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * A smooth scroller whose speed is set per pixel from the display metrics.
 */
public class DisplayMetricsConverter extends LinearSmoothScroller {
    public DisplayMetricsConverter(Context context) {
        super(context);
    }
}
