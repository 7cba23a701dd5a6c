/*
 * Handles the popup menu of a multi-screen slot. Removing a channel works the same on every
 * screen, while any other item calls a per-screen static method with the slot key, chosen by kind.
 * The activity must be the screen class that matches kind, because it is cast without a check.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.valvanor.player.Activities.MultiScreenActivity;
import com.valvanor.player.Activities.MultiScreenFiveActivity;
import com.valvanor.player.Activities.MultiScreenFourActivity;
import com.valvanor.player.Activities.MultiScreenOneActivity;
import com.valvanor.player.Activities.MultiScreenThreeActivity;
import com.valvanor.player.Activities.MultiScreenTwoActivity;
import com.valvanor.player.R;

/**
 * The slot menu (menu_multiplayer) of a multi-screen pane: change the slot's channel or remove it.
 * Kinds: 2 MultiScreen, 3 Five, 4 Four, 5 One, 6 Three, 7 Two.
 */
public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Activity activity;
    public final String key;

    public MenuItemListener(int kind, Activity activity, String key) {
        this.kind = kind;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Checked before kind, so removal works for every screen; it passes null for the slot
        // under key.
        if (item.getItemId() == R.id.menu_remove_channel) {
            PlaylistLoader.setSlot(activity, key, null);
            return true;
        }
        // Kinds 2 and 3 reload the screen with the key, 4 and 5 launch a player, and 6 and 7 open
        // a stream, each through the screen's own static method.
        switch (kind) {
            case 2:
                MultiScreenActivity.reloadWithKey((MultiScreenActivity) activity, key);
                return true;
            case 3:
                MultiScreenFiveActivity.reloadWithKey((MultiScreenFiveActivity) activity, key);
                return true;
            case 4:
                MultiScreenFourActivity.launchPlayer((MultiScreenFourActivity) activity, key);
                return true;
            case 5:
                MultiScreenOneActivity.launchPlayer((MultiScreenOneActivity) activity, key);
                return true;
            case 6:
                MultiScreenThreeActivity.openStream((MultiScreenThreeActivity) activity, key);
                return true;
            case 7:
                MultiScreenTwoActivity.openStream((MultiScreenTwoActivity) activity, key);
                return true;
            default:
                // Returning false leaves the click unhandled for an unknown kind.
                return false;
        }
    }
}
