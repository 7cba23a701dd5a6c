/*
 * Handles two kinds of click on the live player, and the meaning of data depends on kind. Kind 0
 * needs data to be the View that anchors the settings popup. Kind 1 needs it to be the error text,
 * and any other type fails its cast when clicked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.R;

/**
 * Clicks on the live player. Kind 0: the settings button opens or closes the settings popup above
 * it (data is the button). Kind 1: the error snackbar's action shows the error details (data is the
 * text).
 */
public final class LivePopupClickListener implements View.OnClickListener {
    public final int kind;
    public final ChannelLiveActivity activity;
    public final Object data;

    public LivePopupClickListener(int kind, ChannelLiveActivity activity, Object data) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The anchor comes from data rather than from the clicked view v.
                activity.toggleSettingsPopup((View) data);
                return;
            case 1:
                // The OK button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.error_details)
                        .setMessage((String) data)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            default:
                return;
        }
    }
}
