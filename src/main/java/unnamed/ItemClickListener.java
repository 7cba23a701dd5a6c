/*
 * Dispatches toolbar clicks on the catch-up screen by a kind fixed when the listener is made. Most
 * kinds hand off to MenuClickListener helpers, and unknown kinds do nothing. Kind 8 requests the
 * archive table again for whichever channel the stream list has selected.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

/**
 * Toolbar clicks of the catch-up screen: 0 logo (home), 5 search bars, 6 home, 7 refresh all,
 * 8 reload the programme table, 9 sort, 10 settings, 11 logout.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CatchUpActivity activity;
    public final int kind;

    public ItemClickListener(CatchUpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Final local so the anonymous sort callback can capture it.
        final CatchUpActivity catchUp = activity;
        switch (kind) {
            case 0:
            case 6:
                MenuClickListener.openHome(catchUp);
                return;
            case 5:
                MenuClickListener.toggle(catchUp.llSearchStreams, catchUp.llSearchCats);
                // Focus moves to the stream search only when its bar is visible after the toggle,
                // so a toggle that hides it leaves focus alone.
                if (catchUp.llSearchStreams.getVisibility() == View.VISIBLE) {
                    catchUp.search_view_streams.requestFocus();
                }
                return;
            case 7:
                MenuClickListener.refreshAll(catchUp);
                return;
            case 8:
                reloadProgrammes(catchUp);
                return;
            case 9:
                // Offers the three orders under the key liveSort; the runnable recreates the
                // activity, which rebuilds the whole screen.
                MenuClickListener.showSortDialog(catchUp, "liveSort", new String[]{"Normal", "A-Z", "Z-A"}, new Runnable() {
                    @Override
                    public void run() {
                        catchUp.recreate();
                    }
                });
                return;
            case 10:
                MenuClickListener.openSettings(catchUp);
                return;
            case 11:
                MenuClickListener.logout(catchUp);
                return;
            default:
                return;
        }
    }

    /** Asks the server again for the archive table of the selected channel. */
    static void reloadProgrammes(CatchUpActivity catchUp) {
        int position = catchUp.liveStreamsAdapter.selectedPosition;
        // A negative position, or one at or beyond streams.size(), turns the reload into a no-op
        // instead of an out-of-range get.
        if (position < 0 || position >= catchUp.streams.size()) {
            return;
        }
        LiveStreamGetterSetter stream = catchUp.streams.get(position);
        catchUp.fetchStreamDataTable(stream, 0, stream.getStream_id(), "", false);
    }
}
