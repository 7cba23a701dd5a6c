/*
 * Click and dismiss handler for the movie player, where the constructor's kind chooses the action.
 * The three-argument form always uses kind 2, for a settings choice. onClick and onDismiss switch
 * on the same kind, so a listener made for one role does nothing in the other callback.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.valvanor.player.CustomPlayerUI.PlayerActivity;

/**
 * Clicks on the movie player's own views. The no-argument form only consumes the click (the audio
 * sync panel, so taps inside it don't close the overlay). With the player: kind 0 back, 1 tap on
 * the picture toggles the controls, 2 a settings choice row, 3 the settings popup was closed.
 */
public final class ConsumeClickListener implements View.OnClickListener, PopupWindow.OnDismissListener {
    public final int kind;
    public final PlayerActivity activity;
    public final SettingsSubMenuListener callback;
    public final int index;

    public ConsumeClickListener() {
        // Kind -1 with no activity reaches only the default branches, so the click is taken with
        // no action and the null activity is never touched.
        this(null, -1);
    }

    public ConsumeClickListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = null;
        this.index = -1;
    }

    public ConsumeClickListener(PlayerActivity activity, SettingsSubMenuListener callback, int index) {
        this.kind = 2;
        this.activity = activity;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.toggleControls();
                break;
            case 2:
                // The chosen row's index goes to the sub-menu callback before the menu is redrawn.
                callback.onSelected(index);
                // Back to the main menu, which shows the new choice.
                activity.refreshSettingsMenu();
                // Runs after the refresh, so the popup is placed using the redrawn menu.
                activity.updateSettingsPopupPosition();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 3:
                activity.refreshSettingsMenu();
                // Once the popup is gone the menu is redrawn first, then the controller's time-out
                // is updated.
                activity.updateControllerTimeout();
                break;
            default:
                break;
        }
    }
}
