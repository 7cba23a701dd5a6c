/*
 * Static view helpers: resolving a colour resource, linking D-pad focus between two lists, and
 * checking whether the device's ABIs match a native player engine. Each call stands alone. When
 * the chosen category row isn't bound on screen, updateFocusChain only scrolls the stream list and
 * sets no focus links.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Colour look-ups and the focus link between a category list and its stream list.
 */
public final class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * After a category is chosen: the stream list starts at its top, and D-pad focus moves
     * between the chosen category row and the stream list.
     */
    public static void updateFocusChain(RecyclerView categories, RecyclerView streams, int position) {
        // Null lists are tolerated. The stream list still scrolls to its top even when the
        // category side can't be linked.
        if (streams == null) return;
        streams.scrollToPosition(0);
        if (categories == null || position < 0) return;
        // Returns null for a row that is off screen or not yet laid out, and then no focus links
        // are set.
        RecyclerView.ViewHolder holder = categories.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        View row = holder.itemView;
        // Focus links go by view id, so both views need one. generateViewId gives an id unique at
        // runtime, and an id already set is kept.
        if (row.getId() == View.NO_ID) row.setId(View.generateViewId());
        if (streams.getId() == View.NO_ID) streams.setId(View.generateViewId());
        row.setNextFocusRightId(streams.getId());
        streams.setNextFocusLeftId(row.getId());
    }

    /** True when the device's processor is one the VLC engine is built for. */
    public static boolean isVlcSupported() {
        // The ABIs come in the device's order of preference, and one match among the four is
        // enough.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.equals("arm64-v8a") || abi.equals("armeabi-v7a") || abi.equals("x86") || abi.equals("x86_64")) {
                return true;
            }
        }
        return false;
    }
}
