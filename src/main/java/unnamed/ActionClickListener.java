/*
 * Handles many different clicks with one listener class, using an integer kind to pick the branch
 * in onClick. Each branch casts the target and data given at construction to the types it expects,
 * so a kind paired with the wrong objects throws ClassCastException at click time. The branches
 * cover these actions: removing an external player row, stopping RecordService, playing or picking
 * downloads, choosing or resetting player engines in settings, confirming a recording delete,
 * browsing downloaded series folders, saving theme images, toggling playback and forwarding a
 * toolbar menu click. Any kind not handled, such as 5, 6 or 16, falls to the default branch, which
 * dismisses a dialog and calls disconnect on a VpnConnectionActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.app.HeadersSupportFragment;

import com.valvanor.player.Activities.AddedExternalPlayerActivity;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.DownloadsActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.Fragments.DownloadedSeriesFragment;
import com.valvanor.player.GetterSetter.DownloadedVideo;
import com.valvanor.player.GetterSetter.FeedbackReason;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.SeriesPath;
import com.valvanor.player.R;
import com.valvanor.player.RecordingService.RecordService;
import com.valvanor.player.vpnFiles.VpnConnectionActivity;

import java.io.File;
import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and so also fixes which types target and data must have.
     */
    public final int kind;

    public final Object target;

    public final Object data;

    /**
     * Stores the values as given; nothing checks that the kind matches the types of target and
     * data until a click arrives.
     */
    public ActionClickListener(final int kind, final Object target, final Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerEngine engine;
        String playerName;
        switch (this.kind) {
            case 0:
                AddedExternalPlayerActivity playerActivity = (AddedExternalPlayerActivity) this.target;
                Analytics dbHelper = new Analytics(playerActivity);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String packageName = (String) this.data;
                // The bound parameter deletes every ExternalPlayer row whose pkgName equals the
                // given package, and the database is closed at once because it was opened only for
                // this statement.
                db.execSQL("DELETE FROM ExternalPlayer WHERE pkgName=?", new Object[]{packageName});
                db.close();
                Toast.makeText(playerActivity, playerActivity.getString(R.string.removed_external_player), Toast.LENGTH_SHORT).show();
                // Starts the same activity again and finishes this one, so the list is rebuilt
                // without the removed player.
                playerActivity.startActivity(new Intent(playerActivity, AddedExternalPlayerActivity.class));
                playerActivity.finish();
                return;
            case 1:
                String lastErrorMessage = ChannelLiveActivity.lastErrorMessage;
                ChannelLiveActivity liveActivity = (ChannelLiveActivity) this.target;
                liveActivity.getClass();
                liveActivity.stopService(new Intent(liveActivity, RecordService.class));
                ((Dialog) this.data).dismiss();
                return;
            case 2:
                ((DownloadedVideoFragment) ((FragmentHolder) this.target).fragment).playDownload(((DownloadedVideo) this.data).getPath());
                return;
            case 3:
                DownloadsActivity downloadsActivity = (DownloadsActivity) this.target;
                // Saves the first element of the String array under "path" in LPTV_PREF; apply
                // writes in the background, so the dialog can close straight away.
                downloadsActivity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit().putString("path", ((String[]) this.data)[0]).apply();
                downloadsActivity.dialog.dismiss();
                return;
            case 4:
                ((FeedbackPresenter) ((FragmentHolder) this.target).fragment).onFeedbackReasonSelected((FeedbackReason) this.data);
                return;
            case 7:
                ListRefresher parent = (ListRefresher) this.target;
                PlaybackControl controller = (PlaybackControl) this.data;
                // Toggles between pause and play and then refreshes the parent; a null controller
                // skips both the toggle and the refresh.
                if (controller != null) {
                    if (controller.isPlaying()) {
                        controller.pause();
                    } else {
                        controller.play();
                    }
                    parent.refresh();
                    return;
                }
                return;
            case 8:
                SettingsHolder innerFragVHolder = (SettingsHolder) this.target;
                SettingActivity settingsActivity = (SettingActivity) innerFragVHolder.activity;
                SettingsPrefs boundState = new SettingsPrefs(settingsActivity.getApplicationContext(), 1);
                String exoPlayer = settingsActivity.getString(R.string.player_exo_builtin);
                String vlcPlayer = settingsActivity.getString(R.string.player_vlc_builtin);
                String selectedPlayer = (String) this.data;
                // Both built-in labels set an engine, EXO or VLC, and store the same name
                // "Build-In Player". Any other label, such as an external player's, is stored
                // unchanged with a null engine. For example, choosing the VLC label stores
                // "Build-In Player" with VLC, while an external label stores its own text with no
                // engine.
                if (selectedPlayer.equals(exoPlayer)) {
                    engine = PlayerEngine.EXO;
                } else if (selectedPlayer.equals(vlcPlayer)) {
                    engine = PlayerEngine.VLC;
                } else {
                    engine = null;
                }
                if (selectedPlayer.equals(exoPlayer)) {
                    playerName = "Build-In Player";
                } else if (selectedPlayer.equals(vlcPlayer)) {
                    playerName = "Build-In Player";
                } else {
                    playerName = selectedPlayer;
                }
                // contentType picks the preference setter, the engine slot and the label to
                // update. Cases 0 and 4 save slot 1, cases 1 and 3 save slot 2, and case 2 saves
                // slot 3. A value outside 0 to 4 changes nothing but still shows the toast and
                // closes the dialog.
                switch (settingsActivity.contentType) {
                    case 0:
                        AppPreferences.getInstance(settingsActivity).setLivePlayer(playerName);
                        // Engine state is written only for a built-in choice, so picking an
                        // external player leaves that slot's previous engine in place.
                        if (engine != null) {
                            boundState.saveEngineState(1, engine);
                        }
                        // The label shows the selected text, not the stored name, so the built-in
                        // choices stay distinct on screen.
                        settingsActivity.liveEngineText.setText(selectedPlayer);
                        break;
                    case 1:
                        AppPreferences.getInstance(settingsActivity).setMoviesPlayer(playerName);
                        if (engine != null) {
                            boundState.saveEngineState(2, engine);
                        }
                        settingsActivity.movieEngineText.setText(selectedPlayer);
                        break;
                    case 2:
                        AppPreferences.getInstance(settingsActivity).setSeriesPlayer(playerName);
                        if (engine != null) {
                            boundState.saveEngineState(3, engine);
                        }
                        settingsActivity.seriesEngineText.setText(selectedPlayer);
                        break;
                    case 3:
                        AppPreferences.getInstance(settingsActivity).setRecordingPlayer(playerName);
                        if (engine != null) {
                            boundState.saveEngineState(2, engine);
                        }
                        settingsActivity.recordingEngineText.setText(selectedPlayer);
                        break;
                    case 4:
                        AppPreferences.getInstance(settingsActivity).setMainPlayer(playerName);
                        if (engine != null) {
                            boundState.saveEngineState(1, engine);
                        }
                        settingsActivity.epgEngineText.setText(selectedPlayer);
                        break;
                }
                Toast.makeText(settingsActivity, settingsActivity.getString(R.string.settings_saved_player_successfully), Toast.LENGTH_SHORT).show();
                settingsActivity.playerDialog.dismiss();
                return;
            case 9:
                ViewHolderRef vHolder = (ViewHolderRef) this.target;
                LiveChannelHolder channelHolder = (LiveChannelHolder) vHolder.holder;
                LiveStreamGetterSetter channel = (LiveStreamGetterSetter) this.data;
                int streamId = channel.getStream_id();
                channel.getName();
                ((RecordingManager) channelHolder.recordingManager).startRecording(streamId);
                ((Dialog) channelHolder.dialog).dismiss();
                return;
            case 10:
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is no
                // longer bound, and then no dialog is built.
                int position = ((ItemHolder) this.data).getAdapterPosition();
                if (position != -1) {
                    ActivityRef listOwner = (ActivityRef) this.target;
                    Dialog dialog = new Dialog(listOwner.context, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    dialog.setContentView(R.layout.playera_add_alert_box);
                    // The dialog takes 95 percent of each screen dimension; on a 1920 by 1080
                    // display that gives 1824 by 1026 pixels after the int cast.
                    int dialogWidth = (int) (0.95d * listOwner.context.getResources().getDisplayMetrics().widthPixels);
                    int dialogHeight = (int) (0.95d * listOwner.context.getResources().getDisplayMetrics().heightPixels);
                    // getWindow can return null, so the background and size are set only when a
                    // window exists.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(17170445);
                        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
                    }
                    dialog.setCancelable(true);
                    TextView tvDescription = (TextView) dialog.findViewById(R.id.tv_description);
                    Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
                    Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
                    if (tvDescription != null) {
                        tvDescription.setText(R.string.recording_delete_confirm);
                    }
                    if (btnYes != null) {
                        // The Yes listener gets the list owner, the dialog and the position
                        // captured above, so it acts on the row that was clicked even if the list
                        // shifts later.
                        btnYes.setOnClickListener(new DialogClickListener(listOwner, dialog, position, 6));
                    }
                    if (btnNo != null) {
                        btnNo.setOnClickListener(new DismissClickListener(dialog, 19));
                    }
                    dialog.show();
                    // Focus is requested on No only after show, so No, not Yes, is the button
                    // focused by default.
                    if (btnNo != null) {
                        btnNo.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                DownloadedSeriesFragment seriesFragment = (DownloadedSeriesFragment) ((FragmentHolder) this.target).fragment;
                SeriesPath clickedItem = (SeriesPath) this.data;
                // A type of 0 opens a category's children and a type of 1 opens a season's
                // children. A type of 2 lists the video files in the folder, and any other type
                // does nothing.
                switch (clickedItem.getType()) {
                    case 0:
                        // 8 is View.GONE; a type 2 click hides the navigation list, so it is shown
                        // again here in place of the folder view.
                        if (seriesFragment.navLayout.getVisibility() == 8) {
                            seriesFragment.navLayout.setVisibility(View.VISIBLE);
                            seriesFragment.folderLayout.setVisibility(View.GONE);
                        }
                        // findChildPath looks up the clicked id among the categories, and the path
                        // navigator is moved to the result.
                        seriesFragment.pathNavigator.navigateTo(seriesFragment.findChildPath(seriesFragment.categories, clickedItem.getMyId()));
                        seriesFragment.categoryTitle.setVisibility(View.VISIBLE);
                        seriesFragment.seasonTitle.setVisibility(View.GONE);
                        seriesFragment.episodeTitle.setVisibility(View.GONE);
                        seriesFragment.categoryName.setText(clickedItem.getName());
                        // The id is kept as the tag of the name view, next to the name it shows.
                        seriesFragment.categoryName.setTag(Integer.valueOf(clickedItem.getMyId()));
                        // Clearing the season name and the breadcrumb drops any deeper selection
                        // left from an earlier path.
                        seriesFragment.seasonName.setText("");
                        seriesFragment.breadcrumb.setText("");
                        return;
                    case 1:
                        if (seriesFragment.navLayout.getVisibility() == 8) {
                            seriesFragment.navLayout.setVisibility(View.VISIBLE);
                            seriesFragment.folderLayout.setVisibility(View.GONE);
                        }
                        seriesFragment.pathNavigator.navigateTo(seriesFragment.findChildPath(seriesFragment.seasons, clickedItem.getMyId()));
                        seriesFragment.seasonTitle.setVisibility(View.VISIBLE);
                        seriesFragment.episodeTitle.setVisibility(View.GONE);
                        seriesFragment.seasonName.setText(clickedItem.getName());
                        seriesFragment.seasonName.setTag(Integer.valueOf(clickedItem.getMyId()));
                        seriesFragment.breadcrumb.setText("");
                        return;
                    case 2:
                        seriesFragment.navLayout.setVisibility(View.GONE);
                        seriesFragment.folderLayout.setVisibility(View.VISIBLE);
                        seriesFragment.categoryTitle.setVisibility(View.VISIBLE);
                        seriesFragment.seasonTitle.setVisibility(View.VISIBLE);
                        seriesFragment.episodeTitle.setVisibility(View.VISIBLE);
                        seriesFragment.breadcrumb.setText(clickedItem.getName());
                        String episodePath = clickedItem.getMyPath();
                        // A new list replaces the old one before scanning, so a missing or empty
                        // folder leaves it empty and the empty view shown.
                        seriesFragment.videos = new ArrayList<>();
                        File fold = new File(episodePath);
                        if (fold.exists()) {
                            File[] listFiles = fold.listFiles();
                            // listFiles returns null when the path is not a directory or can't be
                            // read, and that is treated like an empty folder.
                            if (listFiles != null && listFiles.length > 0) {
                                for (File f : listFiles) {
                                    // Files that CacheStore.isTooSmall rejects by length are
                                    // skipped, as is any file whose name contains "download". Each
                                    // remaining file becomes a DownloadedVideo with an empty third
                                    // field and a size text from formatSize.
                                    if (!CacheStore.isTooSmall(f.length()) && !f.getName().contains("download")) {
                                        String path = f.getPath();
                                        DownloadedVideo downloadedVideo = new DownloadedVideo(f.getName(), path, "", CacheStore.formatSize(f.length()));
                                        seriesFragment.videos.add(downloadedVideo);
                                    }
                                }
                            }
                        }
                        androidx.recyclerview.widget.RecyclerView.Adapter adapter = seriesFragment.adapter;
                        ArrayList<DownloadedVideo> videoList = seriesFragment.videos;
                        adapter.getClass();
                        // The list is published through the static FragmentHolder.items, which
                        // every FragmentHolder shares, before the adapter is told to redraw.
                        FragmentHolder.items = videoList;
                        adapter.notifyDataSetChanged();
                        if (seriesFragment.videos.isEmpty()) {
                            seriesFragment.emptyView.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            seriesFragment.emptyView.setVisibility(View.GONE);
                            return;
                        }
                    default:
                        return;
                }
            case 12:
                SettingActivity themeActivity = (SettingActivity) this.target;
                View btnRestoreUrl = themeActivity.themeImageDialog.findViewById(R.id.btnChange);
                // The image URL is read from the tag of the btnChange view; a view with no tag
                // makes toString throw NullPointerException.
                String url = btnRestoreUrl.getTag().toString();
                // A data[0] of 1 saves the URL as lightImage, and any other value saves it as
                // darkImage. The image load that follows is the same in both branches.
                if (((int[]) this.data)[0] == 1) {
                    themeActivity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit().putString("lightImage", url).apply();
                    ImageRequest imageRequest = ImageLoader.instance.with(themeActivity).load(url);
                    imageRequest.fallbackResId = R.drawable.noposter;
                    imageRequest.into(null);
                } else {
                    themeActivity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit().putString("darkImage", url).apply();
                    ImageRequest imageRequest = ImageLoader.instance.with(themeActivity).load(url);
                    imageRequest.fallbackResId = R.drawable.noposter;
                    imageRequest.into(null);
                }
                themeActivity.themeImageDialog.dismiss();
                return;
            case 13:
                SettingActivity resetActivity = (SettingActivity) this.target;
                // Every player preference goes back to "Build-In Player", the same name that case
                // 8 stores for both built-in engines.
                AppPreferences.getInstance(resetActivity).setMainPlayer("Build-In Player");
                AppPreferences.getInstance(resetActivity).setLivePlayer("Build-In Player");
                AppPreferences.getInstance(resetActivity).setMoviesPlayer("Build-In Player");
                AppPreferences.getInstance(resetActivity).setRecordingPlayer("Build-In Player");
                AppPreferences.getInstance(resetActivity).setSeriesPlayer("Build-In Player");
                // The keys that engineKeyFor gives for slots 1 to 4 are removed from
                // player_engine_prefs together in one edit.
                resetActivity.getApplicationContext().getSharedPreferences("player_engine_prefs", Context.MODE_PRIVATE).edit().remove(SettingsPrefs.engineKeyFor(1)).remove(SettingsPrefs.engineKeyFor(2)).remove(SettingsPrefs.engineKeyFor(3)).remove(SettingsPrefs.engineKeyFor(4)).apply();
                Toast.makeText(resetActivity, resetActivity.getString(R.string.settings_reset_successfully), Toast.LENGTH_SHORT).show();
                ((Dialog) this.data).dismiss();
                resetActivity.playerSelectionDialog.dismiss();
                return;
            case 14:
                PlayerControl playerControl = (PlayerControl) this.target;
                ((View.OnClickListener) this.data).onClick(view);
                playerControl.setMode(1);
                return;
            case 15:
                ToolbarWrapper searchBar = (ToolbarWrapper) this.target;
                // The callback fires only when one is set and enabled. It gets item id 0 and the
                // MenuItemData built by the toolbar constructor.
                if (searchBar.menuCallback != null && searchBar.callbackEnabled) {
                    searchBar.menuCallback.onMenuItemSelected(0, (MenuItemData) this.data);
                }
                return;
            default:
                ((Dialog) this.data).dismiss();
                ((VpnConnectionActivity) this.target).disconnect();
                return;
        }
    }

    /**
     * Builds a kind 15 listener whose data is a MenuItemData that takes its context from the
     * toolbar anchor and its title from the toolbar title. Its flags and action flags are both
     * 4096 and its order is 16, with no icon or tint and not checkable.
     */
    public ActionClickListener(ToolbarWrapper searchBar) {
        this.kind = 15;
        CharSequence title;
        this.target = searchBar;
        Context context = searchBar.anchor.getContext();
        title = searchBar.title;
        MenuItemData data = new MenuItemData();
        data.flags = 4096;
        data.actionFlags = 4096;
        data.icon = null;
        data.iconTint = null;
        data.checkable = false;
        data.checked = false;
        data.order = 16;
        data.context = context;
        data.title = title;
        this.data = data;
    }
}
