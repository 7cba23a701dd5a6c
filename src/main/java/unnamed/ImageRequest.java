/*
 * Collects options in public fields and builds the Glide 3 request only when into runs, so options
 * set afterwards have no effect. into takes the shared RequestManager, applies each option that is
 * set, and then either preloads or loads into the view. The manager is created once, from the
 * first request's application context. Its lifecycle starts every listener at once and nothing
 * here stops it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * One image load: the URL (or file path) and the options the caller sets on the fields, run by
 * Glide when into() is called. A resource id of 0 or a null drawable means "not set".
 */
public final class ImageRequest {
    /** One Glide request manager for the whole app, started for the life of the process. */
    static RequestManager requestManager;

    public final Context context;
    public final String url;
    /**
     * Resource ids use 0 for unset; a drawable field, when set, takes priority over the matching
     * id.
     */
    public int placeholderResId;
    public int errorResId;
    public int fallbackResId;
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    /**
     * Null keeps Glide's default disk caching.
     */
    public CacheStrategy diskCacheStrategy;
    /**
     * Width and height must both be positive for override to apply; one positive value alone is
     * ignored.
     */
    public int width;
    public int height;
    /**
     * 0 means no thumbnail; 0.25 first shows the image at a quarter of its size.
     */
    public float thumbnailSize;

    public ImageRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public ImageRequest override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest thumbnail(float sizeMultiplier) {
        this.thumbnailSize = sizeMultiplier;
        return this;
    }

    /**
     * Loads into the view; with a null view the image is only fetched into Glide's cache.
     */
    public void into(ImageView view) {
        DrawableRequestBuilder<String> builder = requestManager(context).load(url);
        // If placeholderDrawable and placeholderResId are both set, the id is ignored.
        if (placeholderDrawable != null) {
            builder = builder.placeholder(placeholderDrawable);
        } else if (placeholderResId != 0) {
            builder = builder.placeholder(placeholderResId);
        }
        if (errorDrawable != null) {
            builder = builder.error(errorDrawable);
        } else if (errorResId != 0) {
            builder = builder.error(errorResId);
        }
        // Glide shows the fallback when the model, here the url, is null.
        if (fallbackResId != 0) {
            builder = builder.fallback(fallbackResId);
        }
        if (diskCacheStrategy != null) {
            builder = builder.diskCacheStrategy(diskCacheStrategy.glideStrategy);
        }
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        // Glide loads the thumbnail scaled by the multiplier and shows it until the full image
        // arrives.
        if (thumbnailSize > 0f) {
            builder = builder.thumbnail(thumbnailSize);
        }
        if (view == null) {
            // Fetches into Glide's caches without any target view.
            builder.preload();
        } else {
            builder.into(view);
        }
    }

    /**
     * The application-wide request manager. It is built directly, as Glide's own application
     * manager is, because Glide 3's with(...) lookups also know support-library activities.
     */
    static synchronized RequestManager requestManager(Context context) {
        // Built on the first call only; later calls ignore their context. synchronized keeps two
        // concurrent first calls from creating two managers.
        if (requestManager == null) {
            // The application context keeps the manager from holding an activity.
            requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    // Each listener starts at once, so requests run immediately and are not tied
                    // to any screen's start or stop.
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    // There are no child managers, so there is no nested request tree to pause or
                    // resume.
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }
}
