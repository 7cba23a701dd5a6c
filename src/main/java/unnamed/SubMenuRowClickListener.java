/*
 * Click handler for one row of the live player's settings sub-menu. Kind 0 reports the row's index
 * to the callback, then rebuilds the settings menu and places its popup again; other kinds do
 * nothing.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Row of the live player's settings sub-menu: kind 0 passes the row's index to the menu's callback
 * and goes back to the main menu.
 */
public final class SubMenuRowClickListener implements View.OnClickListener {
    public final ChannelLiveActivity activity;
    public final SettingsSubMenuListener callback;
    public final int index;
    public final int kind;

    public SubMenuRowClickListener(ChannelLiveActivity activity, SettingsSubMenuListener callback, int index, int kind) {
        this.activity = activity;
        this.callback = callback;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The callback runs first, so the rebuilt menu already shows the new choice, and
                // the popup is placed only after it has been rebuilt.
                callback.onSelected(index);
                activity.refreshSettingsMenu();
                activity.repositionSettingsPopup();
                return;
            default:
                return;
        }
    }
}
