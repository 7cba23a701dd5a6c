package unnamed;

import android.app.Dialog;
import android.view.View;

import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter2;

/**
 * Entries of the series screen's episode long-press menu: kind 0 reports a problem with the
 * episode, kind 1 plays it.
 */
public final class ChannelMenuItemListener implements View.OnClickListener {
    public final StreamMenuListener listener;
    public final Dialog dialog;
    public final int kind;

    public ChannelMenuItemListener(StreamMenuListener listener, Dialog dialog, int kind) {
        this.listener = listener;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SeasonActivity activity = (SeasonActivity) ((ListAdapter) listener.host).context;
        EpisodeGetterSetter2 episode = (EpisodeGetterSetter2) activity.items.get(listener.position);
        dialog.dismiss();
        switch (kind) {
            case 0:
                RecordMenuListener.showReportDialog(activity, episode.getTitle());
                return;
            default:
                activity.onEpisodeClick(episode);
                return;
        }
    }
}
