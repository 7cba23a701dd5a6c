/*
 * Sets up D-pad navigation for the multi-screen layouts and sizes the watch-progress bar of
 * episode cards. setupFocus(View...) makes the views focusable and links them into a forward focus
 * chain. It also gives every view except the back button the shared HIGHLIGHT listener, whose
 * onFocusChange swaps the focused frame in and out. setupFocus(Activity) passes in the two-pane
 * views and then adds explicit left, right, up and down links.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valvanor.player.R;

/**
 * D-pad focus of the multi-screen layouts: the views become focusable in order, and a focused
 * pane shows the focused frame. Also the watch-progress bar of the episode cards (update).
 */
public final class FocusHelper implements View.OnFocusChangeListener {
    /**
     * One shared, stateless listener serves every pane.
     */
    static final FocusHelper HIGHLIGHT = new FocusHelper();

    public static void setupFocus(View... views) {
        View previous = null;
        for (View view : views) {
            // Null views are skipped and left out of the chain. For example, with back, null,
            // right, the back button's forward focus goes straight to right.
            if (view == null) {
                continue;
            }
            view.setFocusable(true);
            if (view.getId() != R.id.btn_back_multiscreen) {
                view.setOnFocusChangeListener(HIGHLIGHT);
                // A view that already has focus gets no change event, so its frame is drawn here.
                if (view.isFocused()) {
                    HIGHLIGHT.onFocusChange(view, true);
                }
            }
            if (previous != null) {
                previous.setNextFocusForwardId(view.getId());
            }
            previous = view;
        }
    }

    /** The two-pane layouts: back button above panes box1 (left) and box_3 (right). */
    public static void setupFocus(Activity activity) {
        View back = activity.findViewById(R.id.btn_back_multiscreen);
        View left = activity.findViewById(R.id.app_video_box1_1);
        View right = activity.findViewById(R.id.app_video_box_3);
        setupFocus(back, left, right);
        // All three views must be in the layout; if findViewById found none for one of them, these
        // calls throw.
        left.setNextFocusRightId(R.id.app_video_box_3);
        right.setNextFocusLeftId(R.id.app_video_box1_1);
        left.setNextFocusUpId(R.id.btn_back_multiscreen);
        right.setNextFocusUpId(R.id.btn_back_multiscreen);
        back.setNextFocusDownId(R.id.app_video_box1_1);
    }

    /** The bar covers {@code fraction} of the track; both hide while not started unless keepEmpty. */
    public static void update(final View track, final View bar, final float fraction, boolean keepEmpty) {
        // Progress shows only above 1 percent: a fraction of 0.005 hides both views unless
        // keepEmpty is set.
        int visibility = fraction > 0.01f || keepEmpty ? View.VISIBLE : View.GONE;
        track.setVisibility(visibility);
        bar.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Posted so that the track's width is read after layout; before layout, getWidth can
            // still return 0.
            track.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = bar.getLayoutParams();
                    // The bar is clamped to the full track: on a 400 px track, 0.25 gives 100 px
                    // and 1.5 gives 400 px.
                    params.width = (int) (track.getWidth() * Math.min(1f, fraction));
                    bar.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setBackgroundResource(hasFocus ? R.drawable.shape_checkbox_focused : R.drawable.selector_checkbox);
    }
}
