/*
 * Delivers asynchronous results back to a MovieDetailActivity, and the kind given at construction
 * chooses how onResult reacts. Kind 1 treats the data as a download Request: it shows a
 * downloading toast, hides the loading bar and opens DownloadedMoviesActivity. Any other kind
 * treats the data as a FetchRequest failure, hides the bar and shows an error toast. onListReady
 * hands a list to the activity's static showCast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Activities.DownloadedMoviesActivity;
import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Request;

import java.util.ArrayList;

public final class MovieDetailCallback implements FetchHelper {
    /**
     * Only 1 selects the success branch; any other value, including 0, takes the error branch.
     */
    public final int kind;
    public final MovieDetailActivity activity;

    public MovieDetailCallback(MovieDetailActivity activity, int i) {
        kind = i;
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        MovieDetailActivity activity = this.activity;
        switch (kind) {
            case 1: {
                Request response = (Request) data;
                int state = MovieDetailActivity.sharedState;
                Toast.makeText(activity, activity.getString(R.string.msg_downloading), Toast.LENGTH_SHORT).show();
                activity.loadingBar.setVisibility(View.GONE);
                activity.startActivity(new Intent(activity, DownloadedMoviesActivity.class));
                return;
            }
            default: {
                // The cast throws ClassCastException if the error path is given anything other
                // than a FetchRequest.
                FetchRequest error = (FetchRequest) data;
                activity.loadingBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    public void onListReady(ArrayList list) {
        MovieDetailActivity activity = this.activity;
        MovieDetailActivity.showCast(activity, list);
    }
}
