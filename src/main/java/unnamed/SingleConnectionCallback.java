/*
 * Receives the download client's list of downloads and decides whether a live channel may start.
 * Any queued, downloading or paused item blocks playback with a short toast. Otherwise it
 * broadcasts a media_control intent, resets the live screen's panels to the playing state and
 * passes stream, index, streamId and fullScreen to the activity's startChannel. It reads and
 * writes many public views of ChannelLiveActivity, so it must run on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;

import java.util.List;

/**
 * The download list, before a channel starts on an account with a single connection: while a
 * download is queued, running or paused the connection is taken, so only a message is shown;
 * otherwise the channel starts. Kind 0 follows a new download client, kind 1 a reused one; both
 * act the same.
 */
public final class SingleConnectionCallback implements FetchHelper {
    public final ChannelLiveActivity activity;
    public final String name;
    public final LiveStreamGetterSetter stream;
    public final int index;
    public final int streamId;
    public final boolean fullScreen;
    public final int kind;

    public SingleConnectionCallback(ChannelLiveActivity activity, String name, LiveStreamGetterSetter stream, int index, int streamId,
              boolean fullScreen, int kind) {
        this.activity = activity;
        this.name = name;
        this.stream = stream;
        this.index = index;
        this.streamId = streamId;
        this.fullScreen = fullScreen;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 0:
            case 1:
                // A result that arrives after the screen began closing is dropped, so no toast
                // appears and no player starts on a closing activity.
                if (activity.isFinishing()) {
                    return;
                }
                // The result must be a List of DownloadItem, or the casts throw
                // ClassCastException. An empty list lets the channel start.
                List downloads = (List) result;
                for (int i = 0; i < downloads.size(); i++) {
                    DownloadItem item = (DownloadItem) downloads.get(i);
                    // The first blocking item ends the scan. Items in any other status don't
                    // block.
                    if (item.getStatus() == DownloadStatus.QUEUED || item.getStatus() == DownloadStatus.DOWNLOADING
                            || item.getStatus() == DownloadStatus.PAUSED) {
                        Toast.makeText(activity, activity.getString(R.string.player_wait_downloads_complete),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The intent is sent with no extras, before any view changes.
                activity.sendBroadcast(new Intent("media_control"));
                activity.channelName.setVisibility(View.VISIBLE);
                activity.selectChannelText.setVisibility(View.GONE);
                activity.selectChannelText2.setVisibility(View.GONE);
                activity.reloadEpgButton.setVisibility(View.GONE);
                activity.epgLoader.setVisibility(View.GONE);
                activity.noEpgLayout.setVisibility(View.GONE);
                activity.epgBox1.setVisibility(View.GONE);
                activity.epgBox2.setVisibility(View.GONE);
                activity.epgBox3.setVisibility(View.GONE);
                activity.epgBox4.setVisibility(View.GONE);
                // epgProgress is the only panel checked for null; the other views must already
                // exist.
                if (activity.epgProgress != null) {
                    activity.epgProgress.setVisibility(View.GONE);
                }
                // Only a stored "0" shows the unknown-provider notice. A missing key defaults to
                // "1" and leaves the notice as it is, and this code never hides it.
                if (activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("isProviderValid", "1").equals("0")) {
                    activity.unknownProviderText.setVisibility(View.VISIBLE);
                }
                // The same name goes to both the channel label and the player title before
                // playback starts.
                activity.channelName.setText(name);
                activity.playerTitle.setText(name);
                activity.startChannel(stream, index, streamId, fullScreen);
                return;
            default:
                return;
        }
    }
}
