/*
 * Smooth scroller for RecyclerView that spends 100 ms per inch of travel, whatever the screen
 * density.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import androidx.recyclerview.widget.LinearSmoothScroller;

public final class DpScaleConverter extends LinearSmoothScroller
{
    public DpScaleConverter(Context context)
    {
        super(context);
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displaymetrics)
    {
        // This is milliseconds per pixel. At 320 dpi it gives 0.3125 ms.
        return 100F / (float)displaymetrics.densityDpi;
    }
}
