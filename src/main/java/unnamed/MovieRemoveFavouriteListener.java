/*
 * Reverses MovieAddFavouriteListener. It closes the menu, clears the model's favourite flag,
 * removes the favourite through Analytics by stream id under the saved username, tells a hosting
 * MovieStreamActivity, hides the row's icon and confirms with a toast.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.R;

/**
 * "Remove from favourites" entry of the movie long-press menu for the row at position.
 */
public final class MovieRemoveFavouriteListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final MovieStreamsGetterSetter movie;
    public final MovieVH holder;
    public final int position;

    public MovieRemoveFavouriteListener(StreamMenuListener listener, Dialog dialog, MovieStreamsGetterSetter movie, MovieVH holder, int position) {
        this.listener = listener;
        this.dialog = dialog;
        this.movie = movie;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The context comes from the menu's host adapter, which must be a MovieStreamAdapter.
        Context context = ((MovieStreamAdapter) listener.host).context;
        dialog.dismiss();
        movie.setFave(false);
        new Analytics(context).removeFavourite(movie.getStream_id(), AppPrefs.get(context).prefs.getString("username", ""));
        if (context instanceof MovieStreamActivity) {
            ((MovieStreamActivity) context).setFavourite(movie.getStream_id(), false);
        }
        // Only the icon changes; the row stays in the list.
        holder.favIcon.setVisibility(View.GONE);
        Toast.makeText(context, context.getString(R.string.msg_removed_from_favorites), Toast.LENGTH_SHORT).show();
    }
}
