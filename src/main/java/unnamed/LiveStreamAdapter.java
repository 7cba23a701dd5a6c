/*
 * Base for live channel list adapters, on top of MovieStreamAdapter. It adds the owning activity,
 * a raw channel list and a stream URL. The streams list is static, so every instance and subclass
 * shares the same channels.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

import java.util.ArrayList;

/**
 * Base of a live channel list whose rows open the channel long-press menu (StreamMenuListener
 * kind 3). The shown channels are static, indexed by adapter position.
 */
public abstract class LiveStreamAdapter<VH extends RecyclerView.ViewHolder> extends MovieStreamAdapter<VH> {
    /**
     * Being static, replacing or changing this list affects every live adapter at once.
     */
    public static ArrayList<LiveStreamGetterSetter> streams = new ArrayList<>();
    public ChannelLiveActivity activity;
    public ArrayList channelList;
    public String streamUrl;
}
