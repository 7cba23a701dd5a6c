/*
 * Menu entry that closes the dialog and delegates to remove(). remove() is static, so the same
 * removal can run without a menu click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;

/**
 * "Remove" entry of the movie long-press menu: the row at position leaves the list.
 */
public final class MovieRemoveRwListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final MovieStreamsGetterSetter movie;
    public final int position;

    public MovieRemoveRwListener(StreamMenuListener listener, Dialog dialog, MovieStreamsGetterSetter movie, int position) {
        this.listener = listener;
        this.dialog = dialog;
        this.movie = movie;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        remove(listener, movie, position);
    }

    /** Drops the movie from the user's recently watched and from the shown list. */
    static void remove(StreamMenuListener listener, MovieStreamsGetterSetter movie, int position) {
        // The host must be a MovieStreamAdapter. Analytics is told first, by stream id, under the
        // saved username or an empty one.
        MovieStreamAdapter adapter = (MovieStreamAdapter) listener.host;
        new Analytics(adapter.context).removeRecentlyWatched(movie.getStream_id(), AppPrefs.get(adapter.context).prefs.getString("username", ""));
        // The movie leaves the list only when the host is a StreamAdapter, but notifyItemRemoved
        // always fires, so position must be the movie's current row.
        if (adapter instanceof StreamAdapter) ((StreamAdapter) adapter).items.remove(movie);
        adapter.notifyItemRemoved(position);
    }
}
