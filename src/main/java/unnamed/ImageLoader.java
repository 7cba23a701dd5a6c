/*
 * Hands out image requests. with records the context with ImageCacheHolder and returns a new
 * loader bound to that context, and load wraps the context and a URL in an ImageRequest.
 */
package unnamed;

import android.content.Context;

/**
 * Entry point of the image loading used by the screens:
 * {@code ImageLoader.instance.with(ctx).load(url)} gives an ImageRequest whose options are set
 * on its fields before {@code into(imageView)} starts the Glide load.
 */
public final class ImageLoader {
    /**
     * Bound to no context, so callers go through with before load.
     */
    public static final ImageLoader instance = new ImageLoader(null);

    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public ImageLoader with(Context context) {
        ImageCacheHolder.attach(context);
        return new ImageLoader(context);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }
}
