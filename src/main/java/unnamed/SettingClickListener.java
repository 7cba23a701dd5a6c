/*
 * Builds a popup anchored on the value row from the kind's fixed value list, using each value's
 * array index as the menu item id. On a pick it maps the id back through the same list, stores the
 * value in the activity field for the kind, and shows that value's label on the row. values() is
 * called again on every open and every pick, so its order must stay the same between the two
 * calls.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.R;

/**
 * Value rows of the settings dialogs that open a short choice list under the row: kind 0 the live
 * decoder, 1 the VOD decoder, 2 the loading style, 3 the device type. The choice is kept in the
 * activity field the dialog's Save writes, and the row shows its label.
 */
public final class SettingClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final SettingActivity activity;
    public final TextView valueView;
    public final int kind;

    public SettingClickListener(SettingActivity settingActivity, TextView textView, int i) {
        this.activity = settingActivity;
        this.valueView = textView;
        this.kind = i;
    }

    /**
     * Kinds 0 and 1 share one list, and any kind other than 0, 1 or 2 falls through to the
     * device-type list.
     */
    public final String[] values() {
        switch (this.kind) {
            case 0:
            case 1:
                return new String[]{"auto", "hardware", "software"};
            case 2:
                return new String[]{"spinner", "detailed"};
            default:
                return new String[]{"auto", "tv", "mobile"};
        }
    }

    public final String label(String value) {
        switch (this.kind) {
            case 0:
            case 1:
                return this.activity.decoderLabel(value);
            case 2:
                // Any value other than "spinner", null included, gets the detailed label.
                return "spinner".equals(value) ? this.activity.getString(R.string.loading_style_spinner) : this.activity.getString(R.string.loading_style_detailed);
            default:
                return this.activity.deviceTypeLabel(value);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.activity, this.valueView);
        String[] values = values();
        for (int i = 0; i < values.length; i++) {
            // Both the item id and its order are the array index. For kind 0, "hardware" becomes
            // id 1, which onMenuItemClick turns back into "hardware".
            popupMenu.getMenu().add(Menu.NONE, i, i, label(values[i]));
        }
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The id is used straight as an index, so it must come from a menu that onClick built for
        // this same kind.
        String value = values()[menuItem.getItemId()];
        switch (this.kind) {
            case 0:
                this.activity.liveDecoder = value;
                break;
            case 1:
                this.activity.movieDecoder = value;
                break;
            case 2:
                this.activity.selectedLoadingStyle = value;
                break;
            default:
                this.activity.selectedDeviceProfile = value;
                break;
        }
        this.valueView.setText(label(value));
        return true;
    }
}
