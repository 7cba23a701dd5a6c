/*
 * Gathers the live screen's small player callbacks into one class whose kind picks the behaviour.
 * Each interface method acts only for its own kinds and otherwise does nothing or returns false.
 * Menu callbacks get a data array built alongside the menu labels, so the selected row index reads
 * straight into it. Decoder, speed and track choices go back to ChannelLiveActivity, or to its VLC
 * engine when that engine is present.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.utility.CustomVerticalGridView;

/**
 * Callbacks of the live player. Kind 0: media buttons (next/previous switch channel). Kind 1: the
 * media session's metadata (the channel name). Kinds 2 and 3: D-pad up on the first row of the
 * channel and category grids moves focus to the search box or the toolbar. Settings sub-menu
 * choices: 4 decoder, 5 speed (data: the speeds), 6 audio and 7 subtitle track of ExoPlayer (data:
 * the group indices), 8 audio and 9 subtitle track of the VLC engine (data: the track ids).
 */
public final class LivePlayerCallbacks implements MediaSessionConnector.MediaButtonEventHandler,
        MediaSessionConnector.MediaMetadataProvider, CustomVerticalGridView.OnUpOnFirstItemListener, SettingsSubMenuListener {
    /**
     * These are the decoder mode strings stored under videoDecoderMode, indexed by the chosen row.
     */
    private static final String[] DECODER_MODES = {"auto", "hardware", "software"};
    public final ChannelLiveActivity activity;
    public final int kind;
    public final Object data;

    public LivePlayerCallbacks(ChannelLiveActivity activity, int kind) {
        this(activity, kind, null);
    }

    public LivePlayerCallbacks(ChannelLiveActivity activity, int kind, Object data) {
        this.activity = activity;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public boolean onMediaButtonEvent(Player player, Intent intent) {
        switch (kind) {
            case 0: {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key-down is handled, so the matching key-up does not switch channel a
                // second time. Returning false leaves the event to the connector's default
                // handling.
                if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        activity.nextChannel();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        activity.previousChannel();
                        return true;
                    default:
                        return false;
                }
            }
            default:
                return false;
        }
    }

    @Override
    public MediaMetadataCompat getMetadata(Player player) {
        // This runs for any kind. The title is the text currently in the player's title view, or
        // empty when that view is missing.
        String title = activity.playerTitle != null ? activity.playerTitle.getText().toString() : "";
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .build();
    }

    @Override
    public void onUpOnFirstItem() {
        switch (kind) {
            case 2:
                focusSearch(activity.searchLayout2, activity.streamSearch);
                return;
            case 3:
                focusSearch(activity.searchLayout1, activity.categorySearch);
                return;
            default:
                return;
        }
    }

    private void focusSearch(View searchLayout, View search) {
        // The search box is focused only when its layout is visible. Otherwise focus goes to
        // itemSearch, and nothing happens if that is also missing.
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE && search != null) {
            search.requestFocus();
        } else if (activity.itemSearch != null) {
            activity.itemSearch.requestFocus();
        }
    }

    @Override
    public void onSelected(int index) {
        switch (kind) {
            case 4: {
                // The index is clamped to 0..2, so an out-of-range row such as 5 picks software
                // and a negative one picks auto.
                String mode = DECODER_MODES[Math.max(0, Math.min(2, index))];
                AppPreferences.getInstance(activity).prefs.edit().putString("videoDecoderMode", mode).apply();
                activity.decoderMode = mode;
                // The new mode is saved and set before the players are released and prepared
                // again, so the rebuilt player uses it.
                activity.releasePlayers();
                activity.preparePlayer();
                return;
            }
            case 5: {
                float speed = ((float[]) data)[index];
                // The speed is kept in the static field even when no player exists. ExoPlayer
                // takes priority over the VLC engine.
                ChannelLiveActivity.playbackSpeed = speed;
                if (ChannelLiveActivity.player != null) {
                    ChannelLiveActivity.player.setPlaybackParameters(new PlaybackParameters(speed));
                } else if (activity.vlcEngine != null) {
                    activity.vlcEngine.setSpeed(speed);
                }
                return;
            }
            case 6:
                // data holds the group index for each row, with -1 for Auto, as built by
                // LivePlayerClickListener.showAudioMenu.
                activity.selectAudioTrack(((int[]) data)[index], false);
                return;
            case 7:
                // Subtitles use the same layout, with Integer.MIN_VALUE for Off as well as -1 for
                // Auto.
                activity.selectTextTrack(((int[]) data)[index]);
                return;
            case 8:
                if (activity.vlcEngine != null) {
                    // For VLC, data holds the engine's own track ids, so the row index maps to an
                    // id rather than a position.
                    activity.vlcEngine.selectAudioTrack(((int[]) data)[index]);
                }
                return;
            case 9:
                if (activity.vlcEngine != null) {
                    activity.vlcEngine.selectSubtitle(((int[]) data)[index]);
                }
                return;
            default:
                return;
        }
    }
}
