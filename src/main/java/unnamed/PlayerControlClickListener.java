/*
 * Turns clicks on the player's controls into actions on a shared PlayerActivity, with the integer
 * fixed at construction choosing the branch. Several branches build parallel lists of labels and
 * option values, then pass the labels, a preselected index and a listener holding the values to
 * the activity's showSubMenu. Most branches first check whether the active engine is VLC and, if
 * not, go through the ExoPlayer track selector or player view. The audio-sync branch creates
 * further instances of this class for codes 7 and 8, so those codes serve both the overlay and the
 * controls.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.valvanor.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener for the player's control buttons; {@code action} selects which control was clicked.
 */
public final class PlayerControlClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch. Codes 0 to 14 have their own cases, and any other value falls to
     * the default, which refreshes the settings menu.
     */
    public final int action;
    /**
     * The activity's fields are both read and written here, so a change made by one click is seen
     * by the next.
     */
    public final PlayerActivity activity;

    public PlayerControlClickListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // When the overlay is already showing, a second click only calls
                // savePlaybackState, the same call that case 8 makes for a tap on the overlay
                // background, and the overlay is not rebuilt.
                if (activity.audioSyncVisible) {
                    activity.savePlaybackState();
                    break;
                }

                // If the player view has no overlay frame, the click does nothing.
                ViewGroup root = activity.playerView.getOverlayFrameLayout();
                if (root != null) {
                    // A zero timeout stops the controller from hiding on its own, and it is then
                    // hidden at once so the overlay is not covered.
                    activity.playerView.setControllerShowTimeoutMs(0);
                    activity.playerView.hideController();
                    // The overlay is inflated only once and then reused. It is inflated without
                    // attaching, then added by hand, so it is added to the root a single time.
                    if (activity.audioSyncOverlay == null) {
                        activity.audioSyncOverlay = LayoutInflater.from(activity).inflate(
                            R.layout.audio_sync_overlay, root, false);
                        root.addView(activity.audioSyncOverlay);
                    }
                    activity.audioSyncOverlay.setVisibility(View.VISIBLE);
                    activity.audioSyncVisible = true;
                    SeekBar seekBar = activity.audioSyncOverlay.findViewById(R.id.audio_sync_seekbar);
                    TextView label = activity.audioSyncOverlay.findViewById(R.id.audio_sync_value);
                    TextView reset = activity.audioSyncOverlay.findViewById(R.id.audio_sync_reset);
                    // Maps the offset to seek bar positions 0 to 200 in steps of 50, centred on
                    // 100. For example, an offset of -1500 gives -30 + 100 = 70, while offsets
                    // beyond plus or minus 5000 clamp to 200 or 0. Integer division truncates, so
                    // an offset of 75 gives 101.
                    int initialProgress = Math.max(0, Math.min(200, (int) (activity.audioSyncOffset / 50L) + 100));
                    seekBar.setProgress(initialProgress);
                    activity.updateAudioSyncLabel(label, activity.audioSyncOffset);
                    seekBar.setOnSeekBarChangeListener(new SeekBarListener(activity, label, 2));
                    // The reset link runs case 7 (resetAudioSync), and a tap on the overlay
                    // outside the panel runs case 8.
                    reset.setOnClickListener(new PlayerControlClickListener(activity, 7));
                    activity.audioSyncOverlay.setOnClickListener(new PlayerControlClickListener(activity, 8));
                    View panel = activity.audioSyncOverlay.findViewById(R.id.audio_sync_root);
                    // Because the panel has its own click listener, it handles its own taps, so
                    // only taps outside it reach the overlay's case-8 listener.
                    panel.setOnClickListener(new ConsumeClickListener());
                    // Focus goes to the seek bar so that key events adjust the offset straight
                    // away.
                    seekBar.requestFocus();
                    activity.scheduleAudioSyncHide();
                }
                break;
            case 1:
                activity.enterPip();
                break;
            case 2:
                // For the VLC engine, this branch cycles through PlayerActivity.videoScales and
                // breaks early. For any other engine, the ExoPlayer resize cycle below runs
                // instead.
                if (activity.vlcPlayer != null && activity.vlcPlayer.getType() == PlayerEngine.VLC) {
                    if (activity.vlcPlayer != null) {
                        // The index wraps with modulo. With five scales, for example, index 4
                        // moves back to 0.
                        activity.videoScaleIndex = (activity.videoScaleIndex + 1) % 
                            PlayerActivity.videoScales.length;
                        VideoScaleMode mode = PlayerActivity.videoScales[activity.videoScaleIndex];
                        activity.vlcPlayer.setVideoScale(mode);
                        
                        String label;
                        // The label depends on the enum ordinal rather than the constant. Ordinals
                        // 1, 3 and 4 get the fill, 16:9 and 4:3 labels, and every other ordinal,
                        // including 0 and 2, shows the fit label. Reordering the VideoScaleMode
                        // constants would therefore change which label appears.
                        switch (mode.ordinal()) {
                            case 1:
                                label = activity.getString(R.string.exo_fill);
                                break;
                            case 3:
                                label = "16:9";
                                break;
                            case 4:
                                label = "4:3";
                                break;
                            default:
                                label = activity.getString(R.string.video_resize_fit);
                                break;
                        }
                        if (activity.playerView != null) {
                            UiUtils.showTimedMessage(activity.playerView, label, 1200L);
                        }
                    }
                    activity.updateControllerTimeout();
                    break;
                }

                // Cycles FIT to ZOOM to FIXED_HEIGHT to FIXED_WIDTH to FILL and back to FIT, and
                // any other current mode also goes to FIT. Each step saves the new mode in
                // playbackSettings.resizeMode before applying it, so the saved setting and the
                // view stay in step.
                int current = activity.playerView.getResizeMode();
                String resizeLabel;
                if (current == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                    activity.playbackSettings.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
                    activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    resizeLabel = activity.getString(R.string.video_resize_crop);
                    UiUtils.showMessage(activity.playerView, resizeLabel);
                } else if (activity.playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                    activity.playbackSettings.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                    activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    resizeLabel = activity.getString(R.string.exo_fixed_height);
                    UiUtils.showMessage(activity.playerView, resizeLabel);
                } else if (activity.playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) {
                    activity.playbackSettings.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
                    activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    resizeLabel = activity.getString(R.string.exo_fixed_width);
                    UiUtils.showMessage(activity.playerView, resizeLabel);
                } else if (activity.playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
                    activity.playbackSettings.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                    activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    resizeLabel = activity.getString(R.string.exo_fill);
                    UiUtils.showMessage(activity.playerView, resizeLabel);
                } else {
                    activity.playbackSettings.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                    activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    resizeLabel = activity.getString(R.string.video_resize_fit);
                    UiUtils.showMessage(activity.playerView, resizeLabel);
                }
                current = activity.playbackSettings.resizeMode;
                activity.updateControllerTimeout();

                break;
            case 3:
                // The popup is anchored to the clicked view and then repositioned, and the
                // controller timeout is refreshed so the controls stay up while it is open.
                activity.showSettingsPopup(v);
                activity.updateSettingsPopupPosition();
                activity.updateControllerTimeout();
                break;
            case 4:
                activity.syncPlayPauseState();
                break;
            case 5:
                // Cases 5 and 6 differ only in the sign passed to seekByAmount.
                activity.seekByAmount(1);
                break;
            case 6:
                activity.seekByAmount(-1);
                break;
            case 7:
                activity.resetAudioSync();
                break;
            case 8:
                activity.savePlaybackState();
                break;
            case 9:
                // The submenu gets these labels while the listener gets speedValues, so both
                // arrays must keep the same order and length.
                String[] speedLabels = new String[]{
                    activity.getString(R.string.player_speed_025x),
                    activity.getString(R.string.player_speed_05x),
                    activity.getString(R.string.player_speed_075x),
                    activity.getString(R.string.player_settings_normal),
                    activity.getString(R.string.player_speed_125x),
                    activity.getString(R.string.player_speed_15x),
                    activity.getString(R.string.player_speed_175x),
                    activity.getString(R.string.player_speed_2x)
                };
                float[] speedValues = new float[]{0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
                
                int currentSpeedIndex = 3; // default is 1.00x
                for (int i = 0; i < speedValues.length; i++) {
                    // A tolerance of 0.01 avoids exact float comparison. A stored speed that is
                    // not near any entry, such as 1.1, leaves index 3 (1.0x) preselected.
                    if (Math.abs(speedValues[i] - PlayerActivity.playbackSpeed) < 0.01f) {
                        currentSpeedIndex = i;
                        break;
                    }
                }
                
                activity.showSubMenu(
                    activity.getString(R.string.player_settings_playback_speed), 
                    speedLabels, 
                    currentSpeedIndex, 
                    new LiveChannelHolder(8, activity, speedValues)
                );
                break;
            case 10:
                // For VLC there is one entry per track the engine reports and no Auto entry. No
                // menu appears for a null or empty list, and the preselected index stays -1 when
                // no track id equals selectedAudioTrack.
                if (activity.vlcPlayer != null && activity.vlcPlayer.getType() == PlayerEngine.VLC) {
                    if (activity.vlcPlayer != null) {
                        List<TrackInfo> vlcAudioTracks = activity.vlcPlayer.getAudioTracks();
                        if (vlcAudioTracks != null && !vlcAudioTracks.isEmpty()) {
                            String[] vlcAudioLabels = new String[vlcAudioTracks.size()];
                            int vlcCurrentIndex = -1;
                            for (int i = 0; i < vlcAudioTracks.size(); i++) {
                                TrackInfo info = vlcAudioTracks.get(i);
                                vlcAudioLabels[i] = activity.getTrackOptionName(info, i);
                                if (info.id == activity.selectedAudioTrack) {
                                    vlcCurrentIndex = i;
                                }
                            }
                            activity.showSubMenu(
                                    activity.getString(R.string.player_settings_audio_track),
                                    vlcAudioLabels,
                                    vlcCurrentIndex,
                                    new LiveChannelHolder(9, activity, vlcAudioTracks));
                        }
                    }
                    break;
                }

                // The ExoPlayer path needs a track selector, and getCurrentMappedTrackInfo returns
                // null until a track selection has been made, so either gap skips the menu.
                if (activity.trackSelector == null) {
                    break;
                }

                MappingTrackSelector.MappedTrackInfo audioMappedTrackInfo = activity.trackSelector.getCurrentMappedTrackInfo();
                if (audioMappedTrackInfo == null) {
                    break;
                }

                ArrayList<String> audioLabels = new ArrayList<>();
                ArrayList<int[]> audioOptions = new ArrayList<>();
                // Position 0 is Auto, encoded as {-1, 0}. Every later option is {group index, 1
                // for an ffmpeg renderer or 0 otherwise}.
                audioLabels.add(activity.getString(R.string.player_settings_auto));
                audioOptions.add(new int[]{-1, 0});
                // The boolean picks the stored override for non-ffmpeg (false) or ffmpeg (true)
                // renderers, and that override is compared with group indices below.
                int audioOverrideSw = activity.getAudioOverrideIndex(false);
                int audioOverrideFf = activity.getAudioOverrideIndex(true);
                int audioCurrentIndex = 0;
                for (int r = 0; r < audioMappedTrackInfo.getRendererCount(); r++) {
                    if (audioMappedTrackInfo.getRendererType(r) == C.TRACK_TYPE_AUDIO) {
                        // A renderer counts as ffmpeg when its lower-cased name contains "ffmpeg".
                        boolean isFf = audioMappedTrackInfo.getRendererName(r).toLowerCase().contains("ffmpeg");
                        TrackGroupArray group = audioMappedTrackInfo.getTrackGroups(r);
                        int override = isFf ? audioOverrideFf : audioOverrideSw;
                        // Every audio renderer adds all of its groups, so two renderers can repeat
                        // the same group index and are told apart only by the option's second
                        // element. Each label is built from the first format of its group.
                        for (int g = 0; g < group.length; g++) {
                            audioLabels.add(activity.getTrackLabel(group.get(g).getFormat(0), g));
                            audioOptions.add(new int[]{g, isFf ? 1 : 0});
                            // When several entries match, the last one wins, and with no match
                            // Auto stays at 0. For example, with Auto plus groups 0 and 1 and an
                            // override of 1, the index becomes 2.
                            if (override == g) {
                                audioCurrentIndex = audioOptions.size() - 1;
                            }
                        }
                    }
                }
                activity.showSubMenu(
                        activity.getString(R.string.player_settings_audio_track),
                        audioLabels.toArray(new String[0]),
                        audioCurrentIndex,
                        new TrackSelectListener(activity, audioOptions, 1));
                break;
            case 11:
                if (activity.vlcPlayer != null && activity.vlcPlayer.getType() == PlayerEngine.VLC) {
                    if (activity.vlcPlayer != null) {
                        List<TrackInfo> vlcSubtitleTracks = activity.vlcPlayer.getSubtitleTracks();
                        ArrayList<String> vlcSubtitleLabels = new ArrayList<>();
                        ArrayList<Integer> vlcSubtitleOptions = new ArrayList<>();
                        // Off comes first with id -1, and tracks whose own id is -1 are skipped
                        // below so Off is not listed twice.
                        vlcSubtitleLabels.add(activity.getString(R.string.player_settings_off));
                        vlcSubtitleOptions.add(-1);
                        if (vlcSubtitleTracks != null) {
                            for (TrackInfo info : vlcSubtitleTracks) {
                                if (info.id == -1) {
                                    continue;
                                }
                                // The index passed is the number of real tracks already added,
                                // because size() - 1 leaves out the Off entry. The first real
                                // track therefore gets 0.
                                vlcSubtitleLabels.add(activity.getTrackOptionName(info, vlcSubtitleOptions.size() - 1));
                                vlcSubtitleOptions.add(info.id);
                            }
                        }

                        int vlcCurrentIdx = -1;
                        for (int i = 0; i < vlcSubtitleOptions.size(); i++) {
                            // The first position whose id equals selectedSubtitleTrack is
                            // preselected, and the index stays -1 if none matches.
                            if (vlcSubtitleOptions.get(i) == activity.selectedSubtitleTrack) {
                                vlcCurrentIdx = i;
                                break;
                            }
                        }
                        activity.showSubMenu(
                                activity.getString(R.string.player_settings_subtitles),
                                vlcSubtitleLabels.toArray(new String[0]),
                                vlcCurrentIdx,
                                new TrackSelectListener(activity, vlcSubtitleOptions, 2));
                    }
                    break;
                }

                if (activity.trackSelector == null) {
                    break;
                }

                MappingTrackSelector.MappedTrackInfo subtitleMappedTrackInfo = activity.trackSelector.getCurrentMappedTrackInfo();
                if (subtitleMappedTrackInfo == null) {
                    break;
                }

                // Only the first text renderer is used, and the index stays -1 if there is none.
                int subtitleRendererIndex = -1;
                int s_idx = 0;
                while (s_idx < subtitleMappedTrackInfo.getRendererCount()) {
                    if (subtitleMappedTrackInfo.getRendererType(s_idx) == C.TRACK_TYPE_TEXT) {
                        subtitleRendererIndex = s_idx;
                        break;
                    }
                    ++s_idx;
                }
                ArrayList<String> subtitleLabels = new ArrayList<>();
                ArrayList<Integer> subtitleOptions = new ArrayList<>();
                // When search is enabled, it is the first entry, marked with Integer.MAX_VALUE.
                // Off uses Integer.MIN_VALUE, so neither marker can equal -1 (Auto) or a group
                // index of 0 or more.
                if (SubtitleSearchConfig.getInstance().isEnabled()) {
                    subtitleLabels.add(activity.getString(R.string.player_search_opensubtitles));
                    subtitleOptions.add(Integer.MAX_VALUE);
                }

                // The default selection is the Off position, which is 0 without the search entry
                // and 1 with it.
                int subtitleCurrentIndex = subtitleLabels.size();
                subtitleLabels.add(activity.getString(R.string.player_settings_off));
                subtitleOptions.add(Integer.MIN_VALUE);

                // Auto and the track entries appear only when a text renderer exists. Otherwise
                // the menu holds just Off, plus search if it is enabled.
                if (subtitleRendererIndex != -1) {
                    TrackGroupArray group = subtitleMappedTrackInfo.getTrackGroups(subtitleRendererIndex);
                    subtitleLabels.add(activity.getString(R.string.player_settings_auto));
                    subtitleOptions.add(-1);
                    for (int g = 0; g < group.length; g++) {
                        subtitleLabels.add(activity.getTrackLabel(group.get(g).getFormat(0), g));
                        subtitleOptions.add(g);
                    }
                }
                int currentSubtitleOverride = activity.getSubtitleOverrideIndex();
                for (int idx = 0; idx < subtitleOptions.size(); idx++) {
                    // The first option equal to the override wins. For example, an override of -1
                    // selects Auto, and an override that matches nothing keeps Off selected.
                    if (subtitleOptions.get(idx).equals(currentSubtitleOverride)) {
                        subtitleCurrentIndex = idx;
                        break;
                    }
                }
                activity.showSubMenu(
                        activity.getString(R.string.player_settings_subtitles),
                        subtitleLabels.toArray(new String[0]),
                        subtitleCurrentIndex,
                        new TrackSelectListener(activity, subtitleOptions, 0));
                break;
            case 12:
                int repeatCurrentIndex = 0;
                String abLabel;
                // The label of the third entry follows abLoopState: 0 gives the start label, 1
                // gives the set-B label, and any other value gives the clear label.
                if (activity.abLoopState == 0) {
                    abLabel = activity.getString(R.string.player_ab_loop);
                } else if (activity.abLoopState == 1) {
                    abLabel = activity.getString(R.string.player_ab_loop_set_b);
                } else {
                    abLabel = activity.getString(R.string.player_ab_loop_clear);
                }
                
                String[] repeatLabels = new String[]{
                    activity.getString(R.string.player_settings_off),
                    activity.getString(R.string.player_repeat_one),
                    abLabel
                };
                
                // An A-B state of exactly 1 or 2 preselects the A-B entry. Otherwise, repeat-one
                // mode on the static exoPlayer selects entry 1, and a null player leaves Off
                // selected.
                if (activity.abLoopState == 1 || activity.abLoopState == 2) {
                    repeatCurrentIndex = 2;
                } else if (PlayerActivity.exoPlayer != null) {
                    repeatCurrentIndex = PlayerActivity.exoPlayer.getRepeatMode() == com.google.android.exoplayer2.Player.REPEAT_MODE_ONE ? 1 : 0;
                }
                
                activity.showSubMenu(
                    activity.getString(R.string.player_settings_repeat), 
                    repeatLabels, 
                    repeatCurrentIndex, 
                    new RepeatModeListener(activity, 3)
                );
                break;
            case 13:
                activity.showDecoderDialog();
                break;
            case 14:
                // The menu shows these labels by position while the stored value is looked up in
                // PlayerActivity.bufferValuesMs, so both must list their values in the same order.
                String[] bufferLabels = new String[]{
                    activity.getString(R.string.player_settings_auto),
                    "0.3s", "1s", "2s", "5s", "10s", "15s", "20s", "35s"
                };
                
                int bufferCurrentIndex = 0;
                // Reads the stored "vodBufferMs" value, or 0 when it is absent. A value not found
                // in bufferValuesMs leaves the first entry, Auto, preselected.
                int currentBufferMs = AppPreferences.getInstance(activity).prefs.getInt("vodBufferMs", 0);
                for (int i = 0; i < PlayerActivity.bufferValuesMs.length; i++) {
                    if (PlayerActivity.bufferValuesMs[i] == currentBufferMs) {
                        bufferCurrentIndex = i;
                        break;
                    }
                }
                
                activity.showSubMenu(
                    activity.getString(R.string.player_settings_buffer), 
                    bufferLabels, 
                    bufferCurrentIndex, 
                    new RepeatModeListener(activity, 4)
                );
                break;
            default:
                // Any action code without its own case refreshes the settings menu and then
                // repositions its popup.
                activity.refreshSettingsMenu();
                activity.updateSettingsPopupPosition();
                break;
        }
    }
}
