/*
 * Click handler for the series screen's episode long-press menu.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter2;

/**
 * Entries of the series screen's episode long-press menu: kind 0 reports a problem with the
 * episode, kind 1 plays it, kind 2 downloads it.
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
        // The episode is looked up in the activity's items list by the menu's position before the
        // dialog closes.
        SeasonActivity activity = (SeasonActivity) ((ListAdapter) listener.host).context;
        EpisodeGetterSetter2 episode = (EpisodeGetterSetter2) activity.items.get(listener.position);
        dialog.dismiss();
        // Any kind other than 0 and 2 falls through to default and plays the episode.
        switch (kind) {
            case 0:
                RecordMenuListener.showReportDialog(activity, episode.getTitle());
                return;
            case 2:
                // Download: the limit dialog opens once no download of the app is running (MultiCallback).
                activity.pendingDownloadUrl = SettingsPrefs.provider.settingsFor(activity).getBaseUrl() + "/series/" + AppPrefs.get(activity).prefs.getString("username", "")
                        + "/" + AppPrefs.get(activity).prefs.getString("password", "") + "/" + episode.getEpisodeID() + "." + episode.getContainer_extension();
                // The URL and the episode are stored on the activity before getDownloads, so
                // MultiCallback kind 0 can read them when the answer arrives.
                activity.pendingEpisode = episode;
                AppState.fetch.getDownloads(new MultiCallback(0, activity));
                return;
            default:
                activity.onEpisodeClick(episode);
                return;
        }
    }
}
