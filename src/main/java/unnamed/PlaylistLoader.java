/*
 * Fills one pane of a multi-screen activity with a live channel. load requests the provider's live
 * stream list, and showPicker shows the channel names in a dialog whose clicks go to the given
 * RecordingManager. play builds the chosen channel's stream URL, starts a new ExoPlayer and hands
 * it to setSlot. setSlot maps the slot key to an index and, for each of the six multi-screen
 * activity types, releases the pane's old player, stores the new one and shows it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valvanor.player.Activities.MultiScreenActivity;
import com.valvanor.player.Activities.MultiScreenFiveActivity;
import com.valvanor.player.Activities.MultiScreenFourActivity;
import com.valvanor.player.Activities.MultiScreenOneActivity;
import com.valvanor.player.Activities.MultiScreenThreeActivity;
import com.valvanor.player.Activities.MultiScreenTwoActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fills a multi-screen slot: loads the provider's live channels, lets the user pick one (the
 * picker's clicks go to RecordingManager kinds 14-19), and plays it in the slot's pane.
 */
public final class PlaylistLoader {

    /**
     * Private constructor, since only the static methods are used.
     */
    private PlaylistLoader() {
    }

    public static void load(final Activity activity, String username, String password, String baseUrl, final RecordingManager picker) {
        // The credentials and the action go in the query string, and the activity's auth suffix is
        // appended last.
        String url = baseUrl + "/player_api.php?username=" + username + "&password=" + password
                + "&action=get_live_streams" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The parsed list goes straight to the picker; an empty list ends in a toast
                // instead of a dialog.
                showPicker(activity, LiveStreamsSuccessListener.parse(response), picker);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is treated as an empty list, so the user sees the no-channels
                // message rather than nothing at all.
                showPicker(activity, new ArrayList<LiveStreamGetterSetter>(), picker);
            }
        });
        // The callbacks run later, possibly after the user has left the screen, which is why
        // showPicker checks the activity first.
        RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
    }

    static void showPicker(Activity activity, ArrayList<LiveStreamGetterSetter> channels, RecordingManager picker) {
        // No dialog or toast is shown for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (channels.isEmpty()) {
            Toast.makeText(activity, R.string.multi_no_channels, Toast.LENGTH_SHORT).show();
            return;
        }
        // The names are built in list order, so dialog item i is channel i.
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).getName();
        }
        // The picker gets the same list before the dialog opens, so the index its click receives
        // selects the channel whose name was tapped.
        picker.channels = channels;
        // Cancel only closes the dialog and leaves the pane as it was.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.multi_pick_channel)
                .setItems(names, picker)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Plays the channel in slot {@code key} with the stream URL the live screen builds. */
    static void play(Activity activity, String key, String baseUrl, String username, String password, String format, LiveStreamGetterSetter channel) {
        // The suffix saved under "UUU" is inserted after the stream id; it is empty when none was
        // saved.
        String suffix = activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("UUU", "");
        // Example with an empty suffix, user u, password p and id 42: the format ".m3u8" gives
        // baseUrl + "/live/u/p/42.m3u8", and any other format gives baseUrl + "/u/p/42", because
        // the format is only compared and never appended.
        String url = format.equals(".m3u8")
                ? baseUrl + "/live/" + username + "/" + password + "/" + channel.getStream_id() + suffix + ".m3u8"
                : baseUrl + "/" + username + "/" + password + "/" + channel.getStream_id() + suffix;
        // A new player is built for each choice, and it starts playing as soon as it is prepared.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(activity).build();
        player.setMediaItem(MediaItem.fromUri(url + AppState.authSuffix(activity)));
        player.prepare();
        player.setPlayWhenReady(true);
        // Hands the new player to the slot; this method keeps no reference to it.
        setSlot(activity, key, player);
    }

    /** Puts {@code player} (null: none) in slot {@code key}, releasing the slot's previous player. */
    static void setSlot(Activity activity, String key, SimpleExoPlayer player) {
        // The index is the key's position in ScreenClickListener.SLOTS. A key that is not in SLOTS
        // gives -1, which takes the final branch of each activity type.
        int slot = Arrays.asList(ScreenClickListener.SLOTS).indexOf(key);
        // Each activity type has its own player fields and release methods, so the same index maps
        // to different panes depending on the type; for an activity of none of these types,
        // nothing is assigned or shown.
        if (activity instanceof MultiScreenActivity) {
            MultiScreenActivity a = (MultiScreenActivity) activity;
            if (slot == 0) {
                // Each release call comes before its field is overwritten, because once the field
                // is replaced the old player can no longer be reached through it.
                a.releasePlayer1();
                a.player1 = player;
                show(player, a.playerView1, a.ll_add_channel_1);
            } else if (slot == 1) {
                a.releasePlayer2();
                a.player2 = player;
                show(player, a.playerView2, a.ll_add_channel_2);
            } else if (slot == 2) {
                a.releasePlayer3();
                a.player3 = player;
                show(player, a.playerView3, a.ll_add_channel_3);
            } else {
                a.releasePlayer4();
                a.player4 = player;
                show(player, a.playerView4, a.ll_add_channel_4);
            }
        } else if (activity instanceof MultiScreenOneActivity) {
            MultiScreenOneActivity a = (MultiScreenOneActivity) activity;
            if (slot == 0) {
                a.releasePrimaryPlayer();
                a.primaryPlayer = player;
                show(player, a.playerView1, a.channelLayout1);
            } else if (slot == 1) {
                a.releaseSecondaryPlayer();
                a.secondaryPlayer = player;
                show(player, a.playerView2, a.channelLayout2);
            } else if (slot == 2) {
                a.releaseTertiaryPlayer();
                a.tertiaryPlayer = player;
                show(player, a.playerView3, a.channelLayout3);
            } else {
                a.releaseQuaternaryPlayer();
                a.quaternaryPlayer = player;
                show(player, a.playerView4, a.channelLayout4);
            }
        } else if (activity instanceof MultiScreenTwoActivity) {
            MultiScreenTwoActivity a = (MultiScreenTwoActivity) activity;
            if (slot == 0) {
                a.releasePlayer1();
                a.player1 = player;
                show(player, a.playerView1, a.addChannelLayout1);
            } else if (slot == 1) {
                a.releasePlayer2();
                a.player2 = player;
                show(player, a.playerView2, a.addChannelLayout2);
            } else {
                a.releasePlayer3();
                a.player3 = player;
                show(player, a.playerView3, a.addChannelLayout3);
            }
        } else if (activity instanceof MultiScreenThreeActivity) {
            MultiScreenThreeActivity a = (MultiScreenThreeActivity) activity;
            if (slot == 0) {
                a.releasePlayer1();
                a.player1 = player;
                show(player, a.playerView1, a.addChannelLayout1);
            } else if (slot == 1) {
                a.releasePlayer2();
                a.player2 = player;
                show(player, a.playerView2, a.addChannelLayout2);
            } else {
                a.releasePlayer3();
                a.player3 = player;
                show(player, a.playerView3, a.addChannelLayout3);
            }
        } else if (activity instanceof MultiScreenFourActivity) {
            MultiScreenFourActivity a = (MultiScreenFourActivity) activity;
            if (slot == 0) {
                a.releasePrimaryPlayer();
                a.primaryPlayer = player;
                show(player, a.playerView1, a.channelLayout1);
            } else {
                // Any index other than 0 goes to the second player, which is shown in the third
                // pane's view and layout.
                a.releaseSecondaryPlayer();
                a.secondaryPlayer = player;
                show(player, a.playerView3, a.channelLayout3);
            }
        } else if (activity instanceof MultiScreenFiveActivity) {
            MultiScreenFiveActivity a = (MultiScreenFiveActivity) activity;
            // Index 0 uses the first pane; every other index uses the third pane's view and
            // prompt.
            if (slot == 0) {
                a.releasePlayer1();
                a.player1 = player;
                // This activity's prompt views are looked up by id on each call instead of being
                // held in fields.
                show(player, a.playerView1, a.findViewById(R.id.ll_add_channel_1));
            } else {
                a.releasePlayer2();
                a.player2 = player;
                show(player, a.playerView3, a.findViewById(R.id.ll_add_channel_3));
            }
        }
    }

    /** The pane shows the player, or the "add channel" prompt when it has none. */
    static void show(SimpleExoPlayer player, PlayerView view, View addChannel) {
        // Setting a null player detaches the view from any player it was showing.
        view.setPlayer(player);
        addChannel.setVisibility(player == null ? View.VISIBLE : View.GONE);
    }
}
