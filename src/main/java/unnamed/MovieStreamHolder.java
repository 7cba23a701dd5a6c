/*
 * Keeps a reference to one MovieStreamActivity for code that requeries its list.
 */
package unnamed;

import com.valvanor.player.Activities.MovieStreamActivity;

/**
 * Holds the movie screen whose list is requeried.
 */
public class MovieStreamHolder {
    public final MovieStreamActivity activity;

    public MovieStreamHolder(MovieStreamActivity activity) {
        this.activity = activity;
    }
}
