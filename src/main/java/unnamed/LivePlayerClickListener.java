/*
 * Dispatches every click of the live screen's player and navigation by kind. The same class also
 * follows the audio sync seek bar and, for kind 0, runs the EPG download on a worker thread. Each
 * menu row builds parallel label and value arrays and hands them to activity.showSettingsSubMenu
 * with a LivePlayerCallbacks of matching kind, which maps the chosen row back through the values.
 * Each action picks the ExoPlayer or VLC path from which of the activity's players exists. Resize
 * mode, audio delay and speed changes are written back to the activity's shared state.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the live screen and its player. 0 reloads the channel's assigned EPG source (the
 * download runs on a thread, this object's run()); 1 Movies tab; 2 Series tab; 3 picture-in-picture;
 * 4 aspect ratio; 5 decoder menu; 6 play/pause; 7 audio sync overlay, whose reset button is 8, the
 * area around the panel 9, and whose seek bar this object also follows; settings menu rows 10
 * speed, 11 audio, 12 subtitles, 13 decoder; 14 back to the main settings menu.
 */
public final class LivePlayerClickListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * These are the speeds listed in the speed menu; index 3 is normal speed 1.0 and the default
     * selection.
     */
    private static final float[] SPEEDS = {0.25F, 0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F};
    public final ChannelLiveActivity activity;
    public final int kind;
    /** Kind 0: the source being reloaded, and whether the download has finished. */
    private String source;
    /**
     * Flips to true after the download, so the second run of the same object, on the main thread,
     * does the screen update.
     */
    private boolean downloaded;

    public LivePlayerClickListener(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                reloadEpgSource();
                return;
            case 1:
                activity.startActivity(new Intent(activity, MovieStreamActivity.class));
                activity.finish();
                return;
            case 2:
                activity.startActivity(new Intent(activity, SeriesCategoryActivity.class));
                activity.finish();
                return;
            case 3:
                activity.enterPictureInPicture();
                return;
            case 4:
                cycleAspectRatio();
                return;
            case 5:
                // Opens the settings popup unless it is already showing, anchored at the player's
                // settings button or else at the clicked view, before the decoder menu is shown.
                if (activity.settingsPopup == null || !activity.settingsPopup.isShowing()) {
                    View anchor = activity.playerView.findViewById(R.id.exo_settings);
                    activity.toggleSettingsPopup(anchor != null ? anchor : v);
                }
                activity.showDecoderMenu();
                return;
            case 6:
                // The static ExoPlayer player wins when it exists. Otherwise VLC playback is
                // toggled and its progress display refreshed to match.
                if (ChannelLiveActivity.player != null) {
                    ChannelLiveActivity.togglePlayback();
                } else if (activity.vlcEngine != null) {
                    if (activity.vlcEngine.isPlaying()) {
                        activity.vlcEngine.pause();
                    } else {
                        activity.vlcEngine.play();
                    }
                    if (activity.vlcProgress != null) {
                        activity.vlcProgress.refresh();
                    }
                }
                return;
            case 7:
                showAudioSync();
                return;
            case 8:
                activity.resetAudioSync();
                return;
            case 9:
                activity.hideAudioSyncOverlay();
                return;
            case 10:
                showSpeedMenu();
                return;
            case 11:
                showAudioMenu();
                return;
            case 12:
                showSubtitleMenu();
                return;
            case 13:
                activity.showDecoderMenu();
                return;
            case 14:
                activity.refreshSettingsMenu();
                activity.repositionSettingsPopup();
                return;
            default:
                return;
        }
    }

    private void reloadEpgSource() {
        String name = activity.epgSourceName;
        // With no current source, or with a reload already running for it, the method ends here,
        // so repeated clicks start only one download per source.
        if (name == null || activity.reloadingEpgSources.contains(name)) {
            return;
        }
        activity.reloadingEpgSources.add(name);
        activity.showNoEpg(name);
        // A fresh kind 0 object carries the source, so this click listener keeps no download state
        // of its own.
        LivePlayerClickListener task = new LivePlayerClickListener(activity, 0);
        task.source = name;
        new Thread(task).start();
    }

    /** Kind 0: downloads the source again on this thread, then updates the screen on the main thread. */
    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The first run, on the worker thread, downloads and then posts this same object
                // to the main thread, where run() finds downloaded true.
                if (!downloaded) {
                    EpgSourceManager.getInstance(activity).refreshSource(source);
                    downloaded = true;
                    activity.runOnUiThread(this);
                    return;
                }
                // Clears the reload state first. The EPG is then reloaded only if the screen still
                // shows this source with a channel id, since the channel may have changed during
                // the download.
                ChannelLiveActivity.clearEpgReloadState(activity, source);
                if (source.equals(activity.epgSourceName) && activity.epgChannelId != null) {
                    activity.loadEpgForChannel(source, activity.epgChannelId);
                }
                return;
            default:
                return;
        }
    }

    private void cycleAspectRatio() {
        String label;
        if (activity.vlcEngine != null) {
            // The same resize mode numbers that preparePlayer maps to VLC scales: FIT, FILL, ZOOM,
            // 16:9, 4:3.
            int mode = activity.resizeMode;
            VideoScaleMode scale;
            // VLC modes cycle 0 FIT, 3 FILL, 4 CROP, 1 16:9, 2 4:3 and back to 0, and any other
            // stored value restarts at FIT.
            if (mode == 0) {
                mode = 3;
                scale = VideoScaleMode.FILL;
                label = activity.getString(R.string.exo_fill);
            } else if (mode == 3) {
                mode = 4;
                scale = VideoScaleMode.CROP;
                label = activity.getString(R.string.video_resize_crop);
            } else if (mode == 4) {
                mode = 1;
                scale = VideoScaleMode.SIXTEEN_NINE;
                label = "16:9";
            } else if (mode == 1) {
                mode = 2;
                scale = VideoScaleMode.FOUR_THREE;
                label = "4:3";
            } else {
                mode = 0;
                scale = VideoScaleMode.FIT;
                label = activity.getString(R.string.video_resize_fit);
            }
            // The new mode is written to both the activity and its playback settings.
            activity.resizeMode = mode;
            activity.playbackSettings.resizeMode = mode;
            activity.vlcEngine.setVideoScale(scale);
            UiUtils.showMessage(activity.playerView, label);
            return;
        }
        // The ExoPlayer path cycles the view's own resize mode through FIT, ZOOM, FIXED_HEIGHT,
        // FIXED_WIDTH, FILL and back to FIT, and an unlisted mode returns to FIT. These constants
        // go into the same resizeMode field as the VLC numbers.
        int current = activity.playerView.getResizeMode();
        int next;
        if (current == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
            next = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
            label = activity.getString(R.string.video_resize_crop);
        } else if (current == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            next = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            label = activity.getString(R.string.exo_fixed_height);
        } else if (current == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) {
            next = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
            label = activity.getString(R.string.exo_fixed_width);
        } else if (current == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
            next = AspectRatioFrameLayout.RESIZE_MODE_FILL;
            label = activity.getString(R.string.exo_fill);
        } else {
            next = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            label = activity.getString(R.string.video_resize_fit);
        }
        activity.resizeMode = next;
        activity.playbackSettings.resizeMode = next;
        activity.playerView.setResizeMode(next);
        UiUtils.showMessage(activity.playerView, label);
    }

    private void showAudioSync() {
        // A second press while the overlay is visible closes it, so the button toggles the
        // overlay.
        if (activity.audioSyncVisible) {
            activity.hideAudioSyncOverlay();
            return;
        }
        // Without the player view's overlay frame there is nowhere to attach the panel, so nothing
        // changes.
        ViewGroup root = activity.playerView.getOverlayFrameLayout();
        if (root == null) {
            return;
        }
        // A timeout of 0 keeps the controller from hiding on its own timer, and the controller is
        // then hidden so only the panel shows.
        activity.playerView.setControllerShowTimeoutMs(0);
        activity.playerView.hideController();
        // The overlay is inflated once with attachToRoot false, added to the frame by hand, and
        // reused on later opens.
        if (activity.audioSyncOverlay == null) {
            activity.audioSyncOverlay = LayoutInflater.from(activity).inflate(R.layout.audio_sync_overlay, root, false);
            root.addView(activity.audioSyncOverlay);
        }
        activity.audioSyncOverlay.setVisibility(View.VISIBLE);
        activity.audioSyncVisible = true;
        ChannelLiveActivity.audioSyncClosed = false;
        SeekBar seekBar = (SeekBar) activity.audioSyncOverlay.findViewById(R.id.audio_sync_seekbar);
        TextView label = (TextView) activity.audioSyncOverlay.findViewById(R.id.audio_sync_value);
        View reset = activity.audioSyncOverlay.findViewById(R.id.audio_sync_reset);
        seekBar.setMax(200);
        // The bar spans 0..200 in 50 ms steps, with 100 meaning no delay, so it covers
        // -5000..+5000 ms. A delay of 750 ms gives 115, while -725 ms truncates to -14 and gives
        // 86; values past the range are clamped to the ends.
        seekBar.setProgress(Math.max(0, Math.min(200, (int) (activity.audioDelayMs / 50L) + 100)));
        activity.setAudioSyncText(label, activity.audioDelayMs);
        seekBar.setOnSeekBarChangeListener(this);
        reset.setOnClickListener(new LivePlayerClickListener(activity, 8));
        activity.audioSyncOverlay.setOnClickListener(new LivePlayerClickListener(activity, 9));
        // The panel takes its own taps, so only taps around it close the overlay.
        activity.audioSyncOverlay.findViewById(R.id.audio_sync_root).setClickable(true);
        // Focus goes to the bar so the D-pad can move it at once.
        seekBar.requestFocus();
        activity.scheduleAudioSyncHide();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user moves count, so the setProgress call above does not re-adjust the delay.
            // The target delay is (progress - 100) * 50 ms, and adjustAudioDelay receives its
            // difference from the current delay: moving to 120 with 750 ms set passes 1000 - 750 =
            // 250.
            activity.adjustAudioDelay((progress - 100) * 50L - activity.audioDelayMs);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showSpeedMenu() {
        String[] labels = new String[SPEEDS.length];
        // 3 is the 1.0 row and stays selected when the current speed matches no listed value; the
        // match uses exact float equality.
        int selected = 3;
        for (int i = 0; i < SPEEDS.length; i++) {
            labels[i] = SPEEDS[i] == 1.0F ? activity.getString(R.string.player_settings_normal)
                    : activity.getString(R.string.player_speed_suffix, String.valueOf(SPEEDS[i]));
            if (SPEEDS[i] == ChannelLiveActivity.playbackSpeed) {
                selected = i;
            }
        }
        // SPEEDS is passed as the callback data, so LivePlayerCallbacks kind 5 reads the speed at
        // the chosen row.
        activity.showSettingsSubMenu(activity.getString(R.string.player_settings_playback_speed), labels, selected,
                new LivePlayerCallbacks(activity, 5, SPEEDS));
    }

    private void showAudioMenu() {
        String title = activity.getString(R.string.player_settings_audio_track);
        if (activity.vlcEngine != null) {
            // With the VLC engine the menu lists the engine's tracks instead and ends here.
            showVlcTracks(title, activity.vlcEngine.getAudioTracks(), 8);
            return;
        }
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer> groups = new ArrayList<Integer>();
        // Row 0 is Auto with group -1, and the group list stays parallel to the labels with one
        // entry per row.
        labels.add(activity.getString(R.string.player_settings_auto));
        groups.add(-1);
        MappingTrackSelector.MappedTrackInfo mapped = activity.trackSelector != null
                ? activity.trackSelector.getCurrentMappedTrackInfo() : null;
        if (mapped != null) {
            for (int i = 0; i < mapped.getRendererCount(); i++) {
                // Renderer type 1 is an audio renderer (C.TRACK_TYPE_AUDIO). One whose name
                // contains ffmpeg is passed over, and only the first other audio renderer's groups
                // are listed.
                if (mapped.getRendererType(i) == 1 && !mapped.getRendererName(i).toLowerCase().contains("ffmpeg")) {
                    addGroups(mapped.getTrackGroups(i), labels, groups);
                    break;
                }
            }
        }
        int current = activity.findAudioTrackIndex(false);
        // indexOf returns -1 when the current group is not listed, and max(0) then highlights
        // Auto.
        activity.showSettingsSubMenu(title, labels.toArray(new String[0]), Math.max(0, groups.indexOf(current)),
                new LivePlayerCallbacks(activity, 6, toArray(groups)));
    }

    private void showSubtitleMenu() {
        String title = activity.getString(R.string.player_settings_subtitles);
        if (activity.vlcEngine != null) {
            showVlcTracks(title, activity.vlcEngine.getSubtitleTracks(), 9);
            return;
        }
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer> groups = new ArrayList<Integer>();
        labels.add(activity.getString(R.string.player_settings_off));
        // Off is marked by Integer.MIN_VALUE and Auto by -1, so an unlisted current track falls
        // back to row 0, Off.
        groups.add(Integer.MIN_VALUE);
        labels.add(activity.getString(R.string.player_settings_auto));
        groups.add(-1);
        MappingTrackSelector.MappedTrackInfo mapped = activity.trackSelector != null
                ? activity.trackSelector.getCurrentMappedTrackInfo() : null;
        if (mapped != null) {
            for (int i = 0; i < mapped.getRendererCount(); i++) {
                // Type 3 is a text renderer (C.TRACK_TYPE_TEXT), and only the first one's groups
                // are listed.
                if (mapped.getRendererType(i) == 3) {
                    addGroups(mapped.getTrackGroups(i), labels, groups);
                    break;
                }
            }
        }
        int current = activity.findTextTrackIndex();
        activity.showSettingsSubMenu(title, labels.toArray(new String[0]), Math.max(0, groups.indexOf(current)),
                new LivePlayerCallbacks(activity, 7, toArray(groups)));
    }

    private void addGroups(TrackGroupArray trackGroups, List<String> labels, List<Integer> groups) {
        for (int g = 0; g < trackGroups.length; g++) {
            // Each group is labelled from its first format and stored by its position g in the
            // renderer's group array.
            labels.add(activity.formatTrackLabel(trackGroups.get(g).getFormat(0), g));
            groups.add(g);
        }
    }

    private void showVlcTracks(String title, List<TrackInfo> tracks, int callbackKind) {
        String[] labels = new String[tracks.size()];
        int[] ids = new int[tracks.size()];
        for (int i = 0; i < tracks.size(); i++) {
            labels[i] = tracks.get(i).name;
            ids[i] = tracks.get(i).id;
        }
        // Passes -1 as the selected row, where the ExoPlayer menus always pass a row of 0 or more.
        // ids carries the engine's track ids to the callback.
        activity.showSettingsSubMenu(title, labels, -1, new LivePlayerCallbacks(activity, callbackKind, ids));
    }

    /**
     * Unboxes the group list into the int array that the callback indexes by row.
     */
    private static int[] toArray(List<Integer> values) {
        int[] out = new int[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }
}
