package unnamed;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

import java.util.ArrayList;

/**
 * Base of a live channel list whose rows open the channel long-press menu (StreamMenuListener
 * kind 3). The shown channels are static, indexed by adapter position.
 */
public abstract class LiveStreamAdapter extends RecyclerView.Adapter {
    public static ArrayList<LiveStreamGetterSetter> streams = new ArrayList<>();
    public ChannelLiveActivity activity;
    /** Set when the list shows recordings: the menu then offers jump and delete. */
    public boolean isRecordingList;
    public Dialog dialog;
    public ArrayList channelList;
    public String streamUrl;

    public final int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
