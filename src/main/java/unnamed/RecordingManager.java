package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.RecordingService.RecordService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Merged recording helper. Kind 1 records a live channel of ChannelLiveActivity: startRecording asks
 * for the duration and file name, then starts RecordService in the foreground with the channel's
 * stream URL.
 */
public final class RecordingManager implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public EditText durationInput;
    public EditText nameInput;
    public String streamUrl;

    public RecordingManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void startRecording(int streamId) {
        switch (kind) {
            case 1: {
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                String name = String.valueOf(streamId);
                for (LiveStreamGetterSetter stream : AppState.allData.getLiveStreamGetterSetters()) {
                    if (stream.getStream_id() == streamId) {
                        name = stream.getName();
                        break;
                    }
                }
                // Same URL shape as the live screen's default stream format.
                streamUrl = activity.serverUrl + "/" + activity.username + "/" + activity.password + "/"
                        + streamId + activity.streamSuffix + AppState.streamQuery(activity);
                String stamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(new Date());
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                int pad = activity.dp(16);
                layout.setPadding(pad, pad, pad, 0);
                nameInput = new EditText(activity);
                nameInput.setText(name.replaceAll("[^A-Za-z0-9._-]+", "_") + "_" + stamp);
                nameInput.setHint(R.string.recording_file_name);
                layout.addView(nameInput);
                durationInput = new EditText(activity);
                durationInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                durationInput.setText("60");
                durationInput.setHint(R.string.recording_duration_minutes);
                layout.addView(durationInput);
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
                intent.putExtra("file_name", nameInput.getText().toString().trim());
                intent.putExtra("duration_min", durationInput.getText().toString().trim());
                NotificationHelper.startForegroundServiceCompat(activity, intent);
                dialog.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
