/*
 * Dialog helper for live recording and multi-screen channel picks, chosen by kind; target must be
 * the activity type that kind expects. For kind 1, startRecording shows a stop prompt when the
 * saved state says a recording is still running. Otherwise it builds the channel's stream URL and
 * a file-name and duration form, and makes this object the start button's handler. onClick then
 * passes those values to RecordService as a foreground service. Kinds 14-19 use only onClick,
 * playing channels.get(which) in the target screen through PlaylistLoader.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.MultiScreenActivity;
import com.valvanor.player.Activities.MultiScreenFiveActivity;
import com.valvanor.player.Activities.MultiScreenFourActivity;
import com.valvanor.player.Activities.MultiScreenOneActivity;
import com.valvanor.player.Activities.MultiScreenThreeActivity;
import com.valvanor.player.Activities.MultiScreenTwoActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.RecordingService.RecordService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Merged recording helper. Kind 1 records a live channel of ChannelLiveActivity: startRecording asks
 * for the duration and file name, then starts RecordService in the foreground with the channel's
 * stream URL; while a recording runs it offers to stop it.
 */
public final class RecordingManager implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * durationInput, nameInput and streamUrl are filled by startRecording and read by onClick, so
     * kind 1's onClick needs an earlier startRecording on this same instance.
     */
    public EditText durationInput;
    public EditText nameInput;
    public String streamUrl;
    /** Multi-screen kinds 14-19: the channels of the slot picker (PlaylistLoader). */
    public List<LiveStreamGetterSetter> channels;

    public RecordingManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void startRecording(int streamId) {
        switch (kind) {
            case 1: {
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                // While the service's recording runs (its state, until the chosen end), the entry
                // offers to stop it instead (ActionClickListener kind 1).
                SharedPreferences state = activity.getSharedPreferences("recording_state", Context.MODE_PRIVATE);
                String active = state.getString("active_file", null);
                // A recording counts as running until its start plus its duration in minutes. For
                // example, a start of 1,000,000 ms and 30 min gives an end of 2,800,000 ms. A
                // missing start or duration reads as 0, which puts the end in the past.
                if (active != null && System.currentTimeMillis() < state.getLong("active_start", 0) + state.getInt("active_duration_min", 0) * 60000L) {
                    AlertDialog stop = new AlertDialog.Builder(activity)
                            .setTitle(R.string.recording_notification_title)
                            .setMessage(activity.getString(R.string.recording_in_progress, active))
                            .setPositiveButton(R.string.recording_stop, null)
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                    // The stop listener is attached to the button after show, replacing the
                    // builder's null handler that would only close the dialog.
                    stop.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(1, activity, stop));
                    return;
                }
                // The channel name defaults to the id. It is replaced by the name of the first
                // live stream with a matching id.
                String name = String.valueOf(streamId);
                for (LiveStreamGetterSetter stream : AppState.allData.getLiveStreamGetterSetters()) {
                    if (stream.getStream_id() == streamId) {
                        name = stream.getName();
                        break;
                    }
                }
                // Same URL shape as the live screen's default stream format.
                streamUrl = activity.serverUrl + "/" + activity.username + "/" + activity.password + "/"
                        + streamId + activity.streamSuffix + AppState.authSuffix(activity);
                // A local timestamp to the minute in yyyyMMdd_HHmm form, year first, then hour and
                // minute.
                String stamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(new Date());
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                int pad = activity.dp(16);
                layout.setPadding(pad, pad, pad, 0);
                nameInput = new EditText(activity);
                // Each run of characters other than letters, digits, dot, underscore and hyphen
                // becomes one underscore, so "News HD+" becomes "News_HD_"; the timestamp is then
                // appended.
                nameInput.setText(name.replaceAll("[^A-Za-z0-9._-]+", "_") + "_" + stamp);
                nameInput.setHint(R.string.recording_file_name);
                layout.addView(nameInput);
                durationInput = new EditText(activity);
                durationInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                durationInput.setText("60");
                durationInput.setHint(R.string.recording_duration_minutes);
                layout.addView(durationInput);
                // Passing this as the start listener sends the press to onClick's kind 1 branch.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.recording_start_title, name))
                        .setView(layout)
                        .setPositiveButton(R.string.recording_start, this)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                Intent intent = new Intent(activity, RecordService.class);
                intent.putExtra("stream_url", streamUrl);
                // Both values are sent as trimmed strings. The duration is not parsed or checked
                // here, so an empty field reaches the service as an empty string.
                intent.putExtra("file_name", nameInput.getText().toString().trim());
                intent.putExtra("duration_min", durationInput.getText().toString().trim());
                NotificationHelper.startForegroundServiceCompat(activity, intent);
                dialog.dismiss();
                return;
            }
            // 14-19: a channel picked for a multi-screen slot (MultiScreen, Five, Four, One, Three, Two).
            case 14: {
                // which is the tapped row's index in channels, so channels must hold the list the
                // picker showed, in the same order.
                MultiScreenActivity a = (MultiScreenActivity) target;
                PlaylistLoader.play(a, a.key, a.baseUrl, a.username, a.password, a.streamFormat, channels.get(which));
                return;
            }
            case 15: {
                MultiScreenFiveActivity a = (MultiScreenFiveActivity) target;
                PlaylistLoader.play(a, a.key, a.baseUrl, a.username, a.password, a.streamFormat, channels.get(which));
                return;
            }
            case 16: {
                MultiScreenFourActivity a = (MultiScreenFourActivity) target;
                // These screens name their key and server fields differently, so each gets its own
                // case with the same call.
                PlaylistLoader.play(a, a.screenKey, a.serverUrl, a.username, a.password, a.streamFormat, channels.get(which));
                return;
            }
            case 17: {
                MultiScreenOneActivity a = (MultiScreenOneActivity) target;
                PlaylistLoader.play(a, a.screenKey, a.serverUrl, a.username, a.password, a.streamFormat, channels.get(which));
                return;
            }
            case 18: {
                MultiScreenThreeActivity a = (MultiScreenThreeActivity) target;
                PlaylistLoader.play(a, a.streamKey, a.serverUrl, a.username, a.password, a.streamFormat, channels.get(which));
                return;
            }
            case 19: {
                MultiScreenTwoActivity a = (MultiScreenTwoActivity) target;
                PlaylistLoader.play(a, a.streamKey, a.serverUrl, a.username, a.password, a.streamFormat, channels.get(which));
                return;
            }
            default:
                return;
        }
    }
}
