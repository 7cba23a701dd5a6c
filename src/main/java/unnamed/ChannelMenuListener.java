/*
 * Click handler for the live channel long-press menu.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

/**
 * Entries of the live channel long-press menu: 0 report a problem, 1 remove from recently
 * watched, 2 assign EPG (EpgChannelPicker), 3 play, 4 record (RecordingManager kind 1).
 */
public final class ChannelMenuListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final int kind;

    public ChannelMenuListener(StreamMenuListener listener, Dialog dialog, int kind) {
        this.listener = listener;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The channel comes from the static LiveStreamAdapter.streams at the menu's position. That
        // list must not have changed since the menu opened, or another channel is used.
        LiveStreamAdapter adapter = (LiveStreamAdapter) listener.host;
        int position = listener.position;
        LiveStreamGetterSetter stream = LiveStreamAdapter.streams.get(position);
        dialog.dismiss();
        switch (kind) {
            case 0:
                RecordMenuListener.showReportDialog(adapter.activity, stream.getName());
                return;
            // The entry is removed from the store by id and direct source, then from the list.
            // notifyItemRemoved shifts the rows below it up by one.
            case 1:
                new LiveStreamStore(adapter.activity).removeRecent(stream.getStream_id(), stream.getDirect_source());
                LiveStreamAdapter.streams.remove(position);
                adapter.notifyItemRemoved(position);
                return;
            case 2:
                EpgChannelPicker.show(adapter.activity, stream);
                return;
            case 3:
                // The channel is played at its list position and id, with false as the last
                // argument.
                adapter.activity.startChannel(stream, position, stream.getStream_id(), false);
                return;
            case 4:
                // Recording uses RecordingManager kind 1 with the channel's id. Kinds outside 0 to
                // 4 do nothing.
                new RecordingManager(1, adapter.activity).startRecording(stream.getStream_id());
                return;
            default:
                return;
        }
    }
}
