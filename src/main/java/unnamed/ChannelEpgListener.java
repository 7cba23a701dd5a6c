package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveEpg;

import java.util.ArrayList;
import java.util.Date;

/**
 * Answer to the EPG request sent when a channel starts: keeps the programmes in epgList, shows the
 * current and next one in the player's EPG lines, and fills the boxes under the player when no
 * other guide covers the channel.
 */
public final class ChannelEpgListener implements Response.Listener<String> {
    public final ChannelLiveActivity activity;

    public ChannelEpgListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A finishing activity is left alone so its views are not updated after it closes.
        if (activity.isFinishing()) {
            return;
        }
        ArrayList<LiveEpg> list = ShortEpgListener.parseEpg(activity, response);
        activity.epgList = list;
        Date now = new Date();
        int shown = 0;
        for (LiveEpg epg : list) {
            if (shown >= 2) {
                break;
            }
            try {
                Date start = activity.epgDateFormat.parse(epg.getStart());
                Date stop = activity.epgDateFormat.parse(epg.getStop());
                // A programme whose stop time is missing, or not after now, is skipped without
                // using a line.
                if (stop == null || !stop.after(now)) {
                    continue;
                }
                // The start and stop times are passed to formatHourMinute in seconds, hence the
                // division by 1000.
                String time = ChannelLiveActivity.formatHourMinute(activity, start.getTime() / 1000L) + " - "
                        + ChannelLiveActivity.formatHourMinute(activity, stop.getTime() / 1000L);
                if (shown == 0) {
                    setText(activity.playerEpgProgram1, epg.getTitle());
                    setText(activity.playerEpgDate1, time);
                } else {
                    setText(activity.playerEpgProgram2, epg.getTitle());
                    setText(activity.playerEpgDate2, time);
                }
                shown++;
            } catch (Exception ignored) {
            }
        }
        if (shown < 2) {
            setText(activity.playerEpgProgram2, "");
            setText(activity.playerEpgDate2, "");
        }
        if (shown < 1) {
            setText(activity.playerEpgProgram1, "");
            setText(activity.playerEpgDate1, "");
        }
        // showEpgList receives the whole parsed list, including programmes that have already
        // ended.
        if (activity.epgMissing) {
            activity.showEpgList(list);
        }
    }

    /**
     * Views missing from the current layout are null and are skipped.
     */
    private static void setText(android.widget.TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
