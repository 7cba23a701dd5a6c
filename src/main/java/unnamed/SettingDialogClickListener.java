/*
 * Runs one settings-screen action per actionId, opening, filling or closing the activity's
 * dialogs. The working choices live in SettingActivity fields that later actions and other
 * listeners read. Actions 1, 2, 3, 5 and 6 set contentType and open the shared player picker at
 * the saved engine's position. Action 9 opens a layout picker whose cards are wired back to this
 * class as actions 12 to 18, and action 8 later persists the layout they chose. Actions 11, 19 and
 * the default build the stream-format, EPG-timeline and automation dialogs, using stored
 * preferences to preset their controls.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.valvanor.player.Activities.NewDashboardActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.karumi.dexter.R;

/**
 * Click handler shared by the settings screen; {@code actionId} selects which action runs.
 */
public final class SettingDialogClickListener implements View.OnClickListener {
    /**
     * Values 0 to 19 each have their own case. Any other value, such as 20, builds the automation
     * dialog.
     */
    public final int actionId;
    public final SettingActivity activity;

    public SettingDialogClickListener(SettingActivity settingActivity, int i) {
        this.actionId = i;
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only case 6 reads this, as its fallback index of 0.
        int i = 0;
        SettingActivity settingActivity = this.activity;
        switch (this.actionId) {
            case 0: {
                Dialog dialog = new Dialog(settingActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                dialog.setContentView(com.valvanor.player.R.layout.playera_add_alert_box);
                // The window takes 95% of the display, truncated to whole pixels. On a 1080 px
                // wide screen, 1080 * 0.95 = 1026.0, so the width is 1026.
                int width = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.95d);
                int height = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.95d);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(width, height);
                // Not cancelable, so Back and touches outside the window leave it open, and only
                // its buttons can act on it.
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(com.valvanor.player.R.id.tv_description)).setText(settingActivity.getResources().getString(com.valvanor.player.R.string.are_you_sure_you_want_reset_player));
                Button yesButton = (Button) dialog.findViewById(com.valvanor.player.R.id.btn_yes);
                yesButton.setText(settingActivity.getString(com.valvanor.player.R.string.yes));
                Button noButton = (Button) dialog.findViewById(com.valvanor.player.R.id.btn_no);
                dialog.show();
                // The dialog goes to both button handlers so that either one can act on it, and no
                // field of the activity keeps it.
                yesButton.setOnClickListener(new ActionClickListener(13, settingActivity, dialog));
                noButton.setOnClickListener(new DialogClickListener(dialog, 21));
                return;
            }
            case 1: {
                // contentType records which content row opened the shared picker. Here it is 0,
                // and cases 2, 3, 5 and 6 set 1, 2, 3 and 4.
                settingActivity.contentType = 0;
                // indexOf returns -1 when the stored engine name is not in playerList, and the
                // check below turns that into 0, the first entry.
                int indexOf = settingActivity.playerList.indexOf(settingActivity.playerEngineName(1, "liveValue"));
                if (indexOf < 0) {
                    indexOf = 0;
                }
                SettingActivity.showPlayerDialog(settingActivity, indexOf);
                return;
            }
            case 2: {
                // Same steps as case 1, for the movie row with key "movieValue" and first argument
                // 2.
                settingActivity.contentType = 1;
                int indexOf = settingActivity.playerList.indexOf(settingActivity.playerEngineName(2, "movieValue"));
                if (indexOf < 0) {
                    indexOf = 0;
                }
                SettingActivity.showPlayerDialog(settingActivity, indexOf);
                return;
            }
            case 3: {
                // Same steps for the series row, with key "seriesValue" and first argument 3.
                settingActivity.contentType = 2;
                int indexOf = settingActivity.playerList.indexOf(settingActivity.playerEngineName(3, "seriesValue"));
                if (indexOf < 0) {
                    indexOf = 0;
                }
                SettingActivity.showPlayerDialog(settingActivity, indexOf);
                return;
            }
            case 4:
                // Starts the dashboard without finishing the settings screen.
                settingActivity.startActivity(new Intent(settingActivity, NewDashboardActivity.class));
                return;
            case 5: {
                settingActivity.contentType = 3;
                // The recording row passes 2 as its first argument, the same as the movie row, but
                // reads its own key "recordingValue".
                int indexOf = settingActivity.playerList.indexOf(settingActivity.playerEngineName(2, "recordingValue"));
                if (indexOf < 0) {
                    indexOf = 0;
                }
                SettingActivity.showPlayerDialog(settingActivity, indexOf);
                return;
            }
            case 6: {
                settingActivity.contentType = 4;
                int indexOf = settingActivity.playerList.indexOf(settingActivity.playerEngineName(1, "epgValue"));
                // The same -1 fallback as the other rows, written through the local i, which
                // starts at 0.
                if (indexOf >= 0) {
                    i = indexOf;
                }
                SettingActivity.showPlayerDialog(settingActivity, i);
                return;
            }
            case 7:
                // Closes the player picker and changes no choice.
                settingActivity.playerSelectionDialog.dismiss();
                return;
            case 8:
                // An empty multiScreenLayout means no screen was picked, so nothing is written. The
                // download dialog is still dismissed either way.
                if (!settingActivity.multiScreenLayout.isEmpty()) {
                    AppPreferences preferences = AppPreferences.getInstance(settingActivity);
                    String screen = settingActivity.multiScreenLayout;
                    preferences.editor = preferences.prefs.edit();
                    if (!screen.equalsIgnoreCase("")) {
                        preferences.editor.putString("screen", screen);
                    }
                    preferences.editor.apply();
                    // The success toast shows only when something was written.
                    Toast.makeText(settingActivity, settingActivity.getString(com.valvanor.player.R.string.settings_save_successfully), Toast.LENGTH_SHORT).show();
                }
                settingActivity.multiScreenDialog.dismiss();
                return;
            case 9: {
                // A new dialog is built on every open and kept in layoutPickerDialog, because
                // actions 12 to 18 dismiss it through that field.
                settingActivity.layoutPickerDialog = new Dialog(settingActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.layoutPickerDialog.setContentView(com.valvanor.player.R.layout.screen_selector_popup);
                // 99% of the display, truncated. A 1920 px high screen gives 1920 * 0.99 = 1900.8,
                // so the height is 1900.
                int width = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int height = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.layoutPickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.layoutPickerDialog.getWindow().setLayout(width, height);
                settingActivity.layoutPickerDialog.setCancelable(false);
                // The view id deafult is used as the layout spells it.
                CardView defaultCard = (CardView) settingActivity.layoutPickerDialog.findViewById(com.valvanor.player.R.id.deafult);
                CardView screen1Card = (CardView) settingActivity.layoutPickerDialog.findViewById(com.valvanor.player.R.id.screen1);
                CardView screen2Card = (CardView) settingActivity.layoutPickerDialog.findViewById(com.valvanor.player.R.id.screen2);
                CardView screen3Card = (CardView) settingActivity.layoutPickerDialog.findViewById(com.valvanor.player.R.id.screen3);
                CardView screen4Card = (CardView) settingActivity.layoutPickerDialog.findViewById(com.valvanor.player.R.id.screen4);
                CardView screen5Card = (CardView) settingActivity.layoutPickerDialog.findViewById(com.valvanor.player.R.id.screen5);
                ImageView cancelImage = (ImageView) settingActivity.layoutPickerDialog.findViewById(com.valvanor.player.R.id.img_cancel);
                // Each card re-enters this class with a higher action id, so its click comes back
                // here as case 12 to 17. The cancel icon becomes case 18.
                defaultCard.setOnClickListener(new SettingDialogClickListener(settingActivity, 12));
                screen1Card.setOnClickListener(new SettingDialogClickListener(settingActivity, 13));
                screen2Card.setOnClickListener(new SettingDialogClickListener(settingActivity, 14));
                screen3Card.setOnClickListener(new SettingDialogClickListener(settingActivity, 15));
                screen4Card.setOnClickListener(new SettingDialogClickListener(settingActivity, 16));
                screen5Card.setOnClickListener(new SettingDialogClickListener(settingActivity, 17));
                cancelImage.setOnClickListener(new SettingDialogClickListener(settingActivity, 18));
                settingActivity.layoutPickerDialog.show();
                return;
            }
            case 10:
                // Closes the multi-screen dialog without writing the "screen" preference, unlike
                // case 8.
                settingActivity.multiScreenDialog.dismiss();
                return;
            case 11: {
                // Rebuilt on every open and kept in streamFormatDialog so that other listeners can
                // reach it through the activity.
                settingActivity.streamFormatDialog = new Dialog(settingActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.streamFormatDialog.setContentView(com.valvanor.player.R.layout.dialog_streamformat);
                int width = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int height = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.streamFormatDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.streamFormatDialog.getWindow().setLayout(width, height);
                settingActivity.streamFormatDialog.setCancelable(false);
                // Held in an array so it can be shared with the listeners below
                String[] streamFormat = {AppPreferences.getInstance(settingActivity).prefs.getString("StreamFormat", "")};
                // Only "native", ".ts" and ".m3u8" preset a radio button. An empty or other stored
                // value leaves all three unchecked.
                if (streamFormat[0].equals("native")) {
                    ((RadioButton) settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.rdbDefault)).setChecked(true);
                } else if (streamFormat[0].equals(".ts")) {
                    ((RadioButton) settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.rdbts)).setChecked(true);
                } else if (streamFormat[0].equals(".m3u8")) {
                    ((RadioButton) settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.rdbm3u8)).setChecked(true);
                }
                // The dialog is not cancelable, so key handling goes to DialogKeyListener with
                // kind 6.
                settingActivity.streamFormatDialog.setOnKeyListener(new DialogKeyListener(settingActivity, 6));
                ((RadioButton) settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.rdbDefault)).setOnCheckedChangeListener(new StreamFormatCheckListener(streamFormat, 0));
                ((RadioButton) settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.rdbts)).setOnCheckedChangeListener(new StreamFormatCheckListener(streamFormat, 1));
                ((RadioButton) settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.rdbm3u8)).setOnCheckedChangeListener(new StreamFormatCheckListener(streamFormat, 2));
                // Save receives the same array object the radio listeners were given, so it reads
                // whatever element 0 holds when it is pressed, not just the value read at open.
                settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.btnSave).setOnClickListener(new SaveSettingClickListener(settingActivity, streamFormat, 0));
                // Cancel goes to SettingActionClickListener kind 25, and nothing in this case
                // writes the preference.
                settingActivity.streamFormatDialog.findViewById(com.valvanor.player.R.id.btnCancel).setOnClickListener(new SettingActionClickListener(settingActivity, 25));
                settingActivity.streamFormatDialog.show();
                return;
            }
            case 12:
                // Each layout card updates the preview thumbnail and the working multiScreenLayout
                // together, then closes the picker. Nothing is stored until action 8 runs.
                settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_default_));
                // The stored string keeps the deafult spelling of the card id.
                settingActivity.multiScreenLayout = "deafult";
                settingActivity.layoutPickerDialog.dismiss();
                return;
            case 13:
                settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen1));
                // Same as case 12, for the first alternative layout.
                settingActivity.multiScreenLayout = "screen1";
                settingActivity.layoutPickerDialog.dismiss();
                return;
            case 14:
                settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen2));
                // Same pattern as case 13, with the screen2 image and name.
                settingActivity.multiScreenLayout = "screen2";
                settingActivity.layoutPickerDialog.dismiss();
                return;
            case 15:
                settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen3));
                // Same pattern, with the screen3 image and name.
                settingActivity.multiScreenLayout = "screen3";
                settingActivity.layoutPickerDialog.dismiss();
                return;
            case 16:
                settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen4));
                // Same pattern, with the screen4 image and name.
                settingActivity.multiScreenLayout = "screen4";
                settingActivity.layoutPickerDialog.dismiss();
                return;
            case 17:
                settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen5));
                // Same pattern, with the screen5 image and name.
                settingActivity.multiScreenLayout = "screen5";
                settingActivity.layoutPickerDialog.dismiss();
                return;
            case 18:
                // Cancel closes the picker but leaves multiScreenLayout and the thumbnail as they
                // were.
                settingActivity.layoutPickerDialog.dismiss();
                return;
            case 19: {
                // Built the same way as the stream-format dialog, and kept in epgTimelineDialog
                // for the listeners below.
                settingActivity.epgTimelineDialog = new Dialog(settingActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.epgTimelineDialog.setContentView(com.valvanor.player.R.layout.dialog_epgtimeline);
                int width = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int height = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.epgTimelineDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.epgTimelineDialog.getWindow().setLayout(width, height);
                settingActivity.epgTimelineDialog.setCancelable(false);
                // Held in an array so it can be shared with the listeners below
                String[] timeLine = {AppPreferences.getInstance(settingActivity).prefs.getString("timeLineEPG", "")};
                // Only "AllChannels" and "WithEPG" preset a radio button. An empty or unknown
                // stored value leaves both unchecked.
                if (timeLine[0].equals("AllChannels")) {
                    ((RadioButton) settingActivity.epgTimelineDialog.findViewById(com.valvanor.player.R.id.rdballchannels)).setChecked(true);
                } else if (timeLine[0].equals("WithEPG")) {
                    ((RadioButton) settingActivity.epgTimelineDialog.findViewById(com.valvanor.player.R.id.rdbwithepg)).setChecked(true);
                }
                // Key handling for this non-cancelable dialog goes to DialogKeyListener with kind
                // 7.
                settingActivity.epgTimelineDialog.setOnKeyListener(new DialogKeyListener(settingActivity, 7));
                ((RadioButton) settingActivity.epgTimelineDialog.findViewById(com.valvanor.player.R.id.rdbwithepg)).setOnCheckedChangeListener(new StreamFormatCheckListener(timeLine, 3));
                ((RadioButton) settingActivity.epgTimelineDialog.findViewById(com.valvanor.player.R.id.rdballchannels)).setOnCheckedChangeListener(new StreamFormatCheckListener(timeLine, 4));
                // Save (kind 1) receives the same timeLine array as the radio listeners with kinds
                // 3 and 4, so it reads their latest write to element 0.
                settingActivity.epgTimelineDialog.findViewById(com.valvanor.player.R.id.btnSave).setOnClickListener(new SaveSettingClickListener(settingActivity, timeLine, 1));
                // Cancel is kind 27 of SettingActionClickListener, and no preference is written
                // here.
                settingActivity.epgTimelineDialog.findViewById(com.valvanor.player.R.id.btnCancel).setOnClickListener(new SettingActionClickListener(settingActivity, 27));
                settingActivity.epgTimelineDialog.show();
                return;
            }
            default: {
                // Reached for every actionId outside 0 to 19, and builds a new automation dialog
                // each time.
                settingActivity.automationDialog = new Dialog(settingActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.automationDialog.setContentView(com.valvanor.player.R.layout.dialog_automation);
                int width = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int height = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.automationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.automationDialog.getWindow().setLayout(width, height);
                settingActivity.automationDialog.setCancelable(false);
                // Both flags are stored as strings. Only an exact "true" checks a box, so a
                // missing, empty or differently cased value leaves it unchecked.
                String automationLive = AppPreferences.getInstance(settingActivity).prefs.getString("automationLive", "");
                String automationEpg = AppPreferences.getInstance(settingActivity).prefs.getString("automationEPG", "");
                if (automationLive.equals("true")) {
                    ((CheckBox) settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.cb_automation_live_vod)).setChecked(true);
                } else {
                    ((CheckBox) settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.cb_automation_live_vod)).setChecked(false);
                }
                if (automationEpg.equals("true")) {
                    ((CheckBox) settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.cb_automation_epg)).setChecked(true);
                } else {
                    ((CheckBox) settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.cb_automation_epg)).setChecked(false);
                }
                // Kind 8 of DialogKeyListener handles keys, since Back cannot cancel this dialog.
                settingActivity.automationDialog.setOnKeyListener(new DialogKeyListener(settingActivity, 8));
                // The checkbox states are not passed to this listener. They are only placed on the
                // views of automationDialog.
                settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.btnSave).setOnClickListener(new SettingActionClickListener(settingActivity, 28));
                // Cancel is kind 29, and nothing in this case writes either flag.
                settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.btnCancel).setOnClickListener(new SettingActionClickListener(settingActivity, 29));
                settingActivity.automationDialog.show();
                return;
            }
        }
    }
}
