/*
 * Carries out the chosen row of a recently-watched menu. The constructor used decides whether
 * movie or series actions run, and the menu's StreamMenuListener supplies the host adapter whose
 * context starts screens. Index 0 plays, 1 opens the details screen, and any other index deletes
 * the entry. Movie hosts must be MovieStreamAdapter and series hosts AppCache, because the host is
 * cast without a check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * Actions of the recently-watched menus. Built with the listener first it serves a movie row
 * (continue watching, open its page, delete); built with the index first it serves a series row
 * of the series grid (watch the episode, open the series, delete).
 */
public final class StreamDialogActions {
    public final StreamMenuListener listener;
    /**
     * The row's position in the host list: it is sent to the player as the position extra for
     * movies, and it is the index removed for series.
     */
    public final int position;
    public final MovieStreamsGetterSetter movie;
    public final SeriesStreamsGetterSetter series;

    public StreamDialogActions(StreamMenuListener listener, int position, MovieStreamsGetterSetter movie) {
        this.listener = listener;
        this.position = position;
        this.movie = movie;
        this.series = null;
    }

    public StreamDialogActions(int position, StreamMenuListener listener, SeriesStreamsGetterSetter series) {
        this.listener = listener;
        this.position = position;
        this.movie = null;
        this.series = series;
    }

    public final void run(int index) {
        // A null movie selects the series branch, so the series constructor needs a non-null
        // series.
        if (movie != null) {
            runMovie(index);
        } else {
            runSeries(index);
        }
    }

    private void runMovie(int index) {
        MovieStreamAdapter adapter = (MovieStreamAdapter) listener.host;
        Context context = adapter.context;
        switch (index) {
            case 0:
                context.sendBroadcast(new Intent("closeNoInternetActivity"));
                // The player gets the movie's id, name, container extension and icon, plus fixed
                // extras that mark it as a non-live movie.
                Intent play = new Intent(context, PlayerActivity.class);
                play.putExtra("id", movie.getStream_id());
                play.putExtra("name", movie.getName());
                play.putExtra("container_extension", movie.getContainer_extension());
                play.putExtra("stream_icon", movie.getStream_icon());
                play.putExtra("position", position);
                play.putExtra("isLive", false);
                play.putExtra("LiveCheck", "Nothing");
                play.putExtra("type", "movie");
                context.startActivity(play);
                return;
            case 1:
                Intent details = new Intent(context, MovieDetailActivity.class);
                details.putExtra("streamID", movie.getStream_id());
                details.putExtra("name", movie.getName());
                details.putExtra("container_extension", movie.getContainer_extension());
                details.putExtra("stream_icon", movie.getStream_icon());
                context.startActivity(details);
                return;
            default:
                // Any index other than 0 or 1 deletes the movie entry through
                // MovieRemoveRwListener.
                MovieRemoveRwListener.remove(listener, movie, position);
                return;
        }
    }

    private void runSeries(int index) {
        AppCache adapter = (AppCache) listener.host;
        Context context = adapter.context;
        switch (index) {
            case 0:
                // a recently watched row carries the episode id in num
                ArrayList<EpisodeGetterSetter> watched = new Analytics(context).getRecentlyWatched(adapter.categoryName);
                // Looks in the category's stored episodes for the one whose episode id equals the
                // row's num, and opens the player at that index: a match at index 2 plays the
                // third stored episode. If nothing matches, a short error message is shown.
                for (int i = 0; i < watched.size(); i++) {
                    if (watched.get(i).getEpisodeID() == series.getNum()) {
                        // A new SeriesEpisodeAdapter is built over the watched list only to hand
                        // it to openEpisodePlayer.
                        SeriesEpisodeAdapter.openEpisodePlayer(new SeriesEpisodeAdapter(context, watched, null, null), i);
                        return;
                    }
                }
                Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Intent intent = new Intent(context, SeasonActivity.class);
                intent.putExtra("seriesID", series.getSeries_id());
                intent.putExtra("catId", series.getCategory_id());
                intent.putExtra("name", series.getName());
                // A missing cover is sent as an empty string rather than null.
                intent.putExtra("cover", series.getCover() != null ? series.getCover() : "");
                context.startActivity(intent);
                return;
            default:
                // Deletion updates the stored list, then the shared static seriesStreams, then the
                // adapter. Removing from seriesStreams before notifyItemRemoved keeps the
                // adapter's count in step with the notification.
                new Analytics(context).removeRecentlyWatched(series.getNum(), adapter.categoryName);
                AppCache.seriesStreams.remove(position);
                adapter.notifyItemRemoved(position);
                return;
        }
    }
}
