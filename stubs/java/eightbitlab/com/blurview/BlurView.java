// Stand-in for the BlurView library (eightbitlab.com.blurview), not on Maven Central: a plain
// FrameLayout that blurs nothing; it only lays its overlay colour over its background.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.BlurAlgorithm;
import unnamed.BlurViewBuilder;

public class BlurView extends FrameLayout {

    public BlurViewBuilder builder;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurViewBuilder setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        builder = new BlurViewBuilder(this, rootView, algorithm);
        invalidate();
        return builder;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (builder != null && builder.overlayColor != 0) {
            canvas.drawColor(builder.overlayColor);
        }
        super.dispatchDraw(canvas);
    }
}
