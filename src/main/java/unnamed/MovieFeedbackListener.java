/*
 * Closes the movie menu and opens the report dialog that RecordMenuListener shows, passing the
 * movie's name.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;

/**
 * "Report a problem" entry of the movie long-press menu (kind 2).
 */
public final class MovieFeedbackListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final MovieStreamsGetterSetter movie;
    public final int kind;

    public MovieFeedbackListener(StreamMenuListener listener, Dialog dialog, MovieStreamsGetterSetter movie, int kind) {
        this.listener = listener;
        this.dialog = dialog;
        this.movie = movie;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The host adapter's context is cast to Activity, so this entry works only when the
        // adapter was built with an activity context.
        RecordMenuListener.showReportDialog((Activity) ((MovieStreamAdapter) listener.host).context, movie.getName());
    }
}
