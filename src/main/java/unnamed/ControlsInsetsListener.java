/*
 * Insets listener for the live channel screen. For kind 0 it pads the view by the system window
 * insets on all four sides. In every case the insets are passed on unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Kind 0: keeps the live player's controls clear of the system bars and display cut-outs.
 */
public final class ControlsInsetsListener implements View.OnApplyWindowInsetsListener {
    public final ChannelLiveActivity activity;
    public final int kind;

    public ControlsInsetsListener(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        switch (kind) {
            case 0:
                // The new padding replaces whatever the view had. Returning the insets unconsumed
                // lets child views receive them too.
                v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets;
            default:
                return insets;
        }
    }
}
