/*
 * Handles a tap on the add or remove favourite entry of a channel's long-press dialog. It takes
 * the adapter, the stream and the row from the menu listener and closes the dialog. It then
 * updates the stored favourites for the user, tells the activity, toggles the row's star and shows
 * a toast.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;

/**
 * Favourite entries of the live channel long-press menu for the given user: kind 0 adds the
 * channel, kind 1 removes it.
 */
public final class FavouriteMenuListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final String username;
    public final int kind;

    public FavouriteMenuListener(StreamMenuListener listener, Dialog dialog, String username, int kind) {
        this.listener = listener;
        this.dialog = dialog;
        this.username = username;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        LiveStreamAdapter adapter = (LiveStreamAdapter) listener.host;
        // listener.position must be a valid index into the shared static stream list, or get
        // throws.
        LiveStreamGetterSetter stream = LiveStreamAdapter.streams.get(listener.position);
        ChannelViewHolder holder = (ChannelViewHolder) listener.item;
        dialog.dismiss();
        // Any kind other than 0 takes the remove path.
        boolean fave = kind == 0;
        if (fave) {
            new LiveStreamStore(adapter.activity).addFavourite(stream, username);
        } else {
            new LiveStreamStore(adapter.activity).removeFavourite(stream.getStream_id(), username);
        }
        // Keeps the activity's favourite state, keyed by stream id, in step with what was just
        // stored.
        adapter.activity.updateFavourite(stream.getStream_id(), fave);
        holder.favIcon.setVisibility(fave ? View.VISIBLE : View.GONE);
        Toast.makeText(adapter.activity, adapter.activity.getString(fave ? R.string.msg_added_to_favorites : R.string.msg_removed_from_favorites), Toast.LENGTH_SHORT).show();
    }
}
