/*
 * One callback class serves several screens. onSelected handles player sub-menu choices, onClick
 * handles a category menu dialog button, and onFailure handles the splash configuration fetch;
 * each acts only for its own kind and ignores the others. target is the screen or menu acted on,
 * and data is the kind's extra value: the speeds, the audio track list, the category or the shared
 * flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callbacks holding a screen; {@code kind} selects the role:
 * 5 live category menu: "refresh category" asks the server for its channels again;
 * 8 player speed menu: the chosen speed; 9 player audio menu (VLC): the chosen audio track;
 * 14 splash: the remote configuration fetch failed - unless the timeout already answered, fall
 * back to the cached configuration or show the network error.
 * {@code recordingManager} and {@code dialog} are the row owner of the recording dialog.
 */
public final class LiveChannelHolder implements SettingsSubMenuListener, DialogInterface.OnClickListener, FailureCallback {
    public final int kind;
    public final Object target;
    public final Object data;
    public Object recordingManager;
    public Object dialog;

    public LiveChannelHolder(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onSelected(int index) {
        PlayerActivity player = (PlayerActivity) target;
        switch (kind) {
            case 8:
                // data is the speeds array shown in the menu, so the index maps straight to a
                // speed.
                player.setPlaybackSpeed(((float[]) data)[index]);
                return;
            case 9: {
                // The chosen track is applied to the VLC player, and its id is remembered on the
                // player.
                TrackInfo track = ((List<TrackInfo>) data).get(index);
                player.vlcPlayer.selectAudioTrack(track.id);
                player.selectedAudioTrack = track.id;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (kind == 5) {
            StreamMenuListener menu = (StreamMenuListener) target;
            // The menu's host adapter carries the live activity as its context, and the refresh
            // uses the category id held in data.
            ChannelLiveActivity activity = (ChannelLiveActivity) ((LiveCategoryAdapter) menu.host).context;
            activity.loadLiveStreams(((LiveCategoryGetterSetter) data).getCategory_id());
        }
    }

    @Override
    public void onFailure(Exception exception) {
        if (kind == 14) {
            SplashActivity splash = (SplashActivity) target;
            // data is a flag shared with the timeout path. Only whichever path sets it first goes
            // on, so the fallback or the error runs at most once.
            if (((AtomicBoolean) data).compareAndSet(false, true)) {
                // useCachedConfig reports whether a cached configuration could be used, and the
                // error is shown only when it could not.
                if (!splash.useCachedConfig()) {
                    splash.showNetworkError(exception);
                }
            }
        }
    }
}
