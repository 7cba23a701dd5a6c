/*
 * Marks the long-pressed movie as a favourite. It closes the menu, flags the model, records the
 * favourite through Analytics under the saved username, tells a hosting MovieStreamActivity, shows
 * the row's favourite icon and confirms with a toast.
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
 * "Add to favourites" entry of the movie long-press menu.
 */
public final class MovieAddFavouriteListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final MovieStreamsGetterSetter movie;
    public final MovieVH holder;

    public MovieAddFavouriteListener(StreamMenuListener listener, Dialog dialog, MovieStreamsGetterSetter movie, MovieVH holder) {
        this.listener = listener;
        this.dialog = dialog;
        this.movie = movie;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The context comes from the menu's host, which must be a MovieStreamAdapter or the cast
        // fails.
        Context context = ((MovieStreamAdapter) listener.host).context;
        dialog.dismiss();
        movie.setFave(true);
        // The username falls back to an empty string when none is saved.
        new Analytics(context).addFavourite(movie, AppPrefs.get(context).prefs.getString("username", ""));
        if (context instanceof MovieStreamActivity) {
            ((MovieStreamActivity) context).setFavourite(movie.getStream_id(), true);
        }
        holder.favIcon.setVisibility(View.VISIBLE);
        Toast.makeText(context, context.getString(R.string.msg_added_to_favorites), Toast.LENGTH_SHORT).show();
    }
}
