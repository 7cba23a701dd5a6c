/*
 * Applies a track picked in the player's settings sub-menu. It reads the choice from the options
 * list at the picked index, then updates either the VLC player or the ExoPlayer track selector and
 * records the choice on the activity. Last, it refreshes the settings menu and repositions its
 * popup. ExoPlayer choices work by rebuilding the selector's parameters with per-renderer
 * overrides, so they take effect only when mapped track info is available.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;

import java.util.ArrayList;

/**
 * Track choices of the movie player's settings. Kind 1 ExoPlayer audio (options {group, 1 if the
 * ffmpeg renderer}; {-1, 0} is auto), kind 0 ExoPlayer subtitles (Integer.MIN_VALUE off, -1 auto,
 * otherwise the group), kind 2 VLC subtitles (the track id; -1 off).
 */
public final class TrackSelectListener implements SettingsSubMenuListener {
    public final PlayerActivity activity;
    /**
     * The element type depends on kind: Integer for kinds 0 and 2, and int[] pairs for kind 1.
     */
    public final ArrayList options;
    public final int kind;

    public TrackSelectListener(PlayerActivity activity, ArrayList options, int kind) {
        this.activity = activity;
        this.options = options;
        this.kind = kind;
    }

    @Override
    public void onSelected(int index) {
        PlayerActivity activity = this.activity;
        switch (kind) {
            case 2: {
                int id = (Integer) options.get(index);
                activity.selectedSubtitleTrack = id;
                // With no VLC player, the choice is only remembered on the activity.
                if (activity.vlcPlayer != null) activity.vlcPlayer.selectSubtitle(id);
                break;
            }
            case 1: {
                int[] option = (int[]) options.get(index);
                DefaultTrackSelector selector = activity.trackSelector;
                MappingTrackSelector.MappedTrackInfo info = selector != null ? selector.getCurrentMappedTrackInfo() : null;
                // Without mapped tracks nothing is changed and selectedAudioTrack keeps its old
                // value.
                if (info == null) break;
                DefaultTrackSelector.Parameters.Builder builder = selector.buildUponParameters();
                for (int r = 0; r < info.getRendererCount(); r++) {
                    if (info.getRendererType(r) != C.TRACK_TYPE_AUDIO) continue;
                    // Old overrides are cleared on every audio renderer, so an auto choice leaves
                    // them all free to select.
                    builder.clearSelectionOverrides(r);
                    boolean ffmpeg = info.getRendererName(r).toLowerCase().contains("ffmpeg");
                    // Only renderers whose ffmpeg flag matches the option get an override. For
                    // example, {2, 1} forces group 2 on ffmpeg renderers only, while {-1, 0} sets
                    // no override at all.
                    if (option[0] >= 0 && ffmpeg == (option[1] == 1)) {
                        builder.setSelectionOverride(r, info.getTrackGroups(r),
                                new DefaultTrackSelector.SelectionOverride(option[0], 0));
                    }
                }
                selector.setParameters(builder);
                activity.selectedAudioTrack = option[0];
                break;
            }
            default: {
                int value = (Integer) options.get(index);
                DefaultTrackSelector selector = activity.trackSelector;
                MappingTrackSelector.MappedTrackInfo info = selector != null ? selector.getCurrentMappedTrackInfo() : null;
                // Integer.MAX_VALUE leaves the subtitle selection and the recorded track
                // untouched.
                if (info == null || value == Integer.MAX_VALUE) break;
                DefaultTrackSelector.Parameters.Builder builder = selector.buildUponParameters();
                for (int r = 0; r < info.getRendererCount(); r++) {
                    if (info.getRendererType(r) != C.TRACK_TYPE_TEXT) continue;
                    builder.clearSelectionOverrides(r);
                    // MIN_VALUE disables the text renderer; any other value re-enables it.
                    builder.setRendererDisabled(r, value == Integer.MIN_VALUE);
                    // Negative values other than MIN_VALUE, such as -1, set no override, leaving
                    // automatic selection.
                    if (value >= 0) {
                        builder.setSelectionOverride(r, info.getTrackGroups(r),
                                new DefaultTrackSelector.SelectionOverride(value, 0));
                    }
                    // Only the first text renderer is changed.
                    break;
                }
                selector.setParameters(builder);
                activity.selectedSubtitleTrack = value;
                break;
            }
        }
        // Runs for every kind, even when no track change was applied.
        activity.refreshSettingsMenu();
        activity.updateSettingsPopupPosition();
    }
}
