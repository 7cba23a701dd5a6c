/*
 * Holds a view and a URL until load is called, then starts the image load only when both are set.
 */
package unnamed;

import android.widget.ImageView;

/**
 * A deferred image load into a view.
 */
public class ImageLoadHelper {
    public ImageView view;
    public String url;

    public static void load(ImageLoadHelper helper) {
        if (helper.view != null && helper.url != null) {
            ImageLoader.instance.with(helper.view.getContext()).load(helper.url).into(helper.view);
        }
    }
}
