package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of a movie list whose rows open the movie long-press menu (StreamMenuListener kind 4).
 */
public abstract class MovieStreamAdapter extends RecyclerView.Adapter {
    public Context context;
    /** Set when the list shows recently watched movies: the menu then offers continue, jump and delete. */
    public boolean isRecordingList;
    public Dialog dialog;

    public final int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
