/*
 * Builds and shows the context menu for a long-pressed list row, and which list the row comes from
 * is chosen by the integer kind. onLongClick casts host, item and extra to the adapter and holder
 * types that kind expects. It then either fills the shared menu_streams layout, showing or hiding
 * its rows, or builds an AlertDialog of icon-and-label rows in code for recording lists. Each row
 * handler is given this listener, so it can reach host, item and position. Several branches read
 * and write state outside the adapter instance: the static lists LiveStreamAdapter.streams and
 * AppCache.seriesStreams indexed by position, the static ChannelMenuAdapter.items, and the host
 * fields dialog, streamUrl and channelList.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Long-press handler that opens the context menu of a list item; {@code kind} selects which list it belongs to.
 */
public final class StreamMenuListener implements View.OnLongClickListener {
    /**
     * Selects the branch in onLongClick: 0 is ListAdapter with a ScrollFocusHolder item, 1 is
     * SeriesEpisodeAdapter with an EpisodeViewHolder item, 2 is LiveCategoryAdapter with a
     * LiveCategoryGetterSetter item, 3 is LiveStreamAdapter with a ChannelViewHolder item, 4 is
     * MovieStreamAdapter with a MovieStreamsGetterSetter item, and any other value is AppCache
     * with a SeriesStreamsGetterSetter item.
     */
    public final int kind;
    /**
     * Adapter that owns the pressed row. Each branch casts it to one concrete class, so pairing a
     * kind with the wrong adapter throws ClassCastException at long-press time rather than at
     * construction.
     */
    public final RecyclerView.Adapter host;
    /**
     * Row payload whose runtime type depends on kind: a view holder for kinds 0, 1 and 3, and a
     * data object for kind 2, kind 4 and the default branch.
     */
    public final Object item;
    /**
     * Index of the row. Kind 3 and the default branch use it to index the static lists
     * LiveStreamAdapter.streams and AppCache.seriesStreams, so it must still match the list when
     * the long press fires.
     */
    public final int position;
    /**
     * Secondary payload. Kind 2 casts it to FocusableViewHolder, kind 4 to MovieVH, and the
     * default non-recording path to SeriesVH.
     */
    public final Object extra;

    /**
     * Stores every argument unchanged; the parameter order here differs from the other two
     * constructors, so callers must match positions carefully.
     */
    public StreamMenuListener(
            RecyclerView.Adapter host, Object item, Object extra, int position, int kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
        this.extra = extra;
        this.position = position;
    }

    /**
     * Same field assignments as the generic constructor, but it types extra as a ViewHolder and
     * item as Serializable.
     */
    public StreamMenuListener(int position, int kind, RecyclerView.Adapter host, RecyclerView.ViewHolder extra, Serializable item) {
        this.kind = kind;
        this.host = host;
        this.item = item;
        this.position = position;
        this.extra = extra;
    }

    /**
     * Returning true tells Android the long press was consumed. Only kind 2 can return false, for
     * category ids that are neither -3 nor positive.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                // Kind 0: the row's favourite icon decides which favourite entry is shown and
                // focused, then handlers are attached to the feedback and play rows and, when
                // allowed, to the download row.
                ListAdapter adapter = (ListAdapter) host;
                Dialog dialog = new Dialog(adapter.context, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                dialog.setContentView(R.layout.menu_streams);
                Window window = dialog.getWindow();
                // Transparent window background, so only what the menu_streams layout draws is
                // visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Fixed width of 280dp converted to pixels for this screen (for example 560 px at
                // density 2.0); -2 is WRAP_CONTENT, so the height follows the visible rows.
                window.setLayout((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, adapter.context.getResources().getDisplayMetrics()), -2);
                window.setGravity(Gravity.CENTER);
                // A touch outside the menu dismisses it; a tap on bgView is handled separately
                // below.
                dialog.setCanceledOnTouchOutside(true);
                // The row's favourite icon mirrors the saved favourite state, so its visibility
                // decides whether remove or add is offered.
                if (((ScrollFocusHolder) item).favIcon.getVisibility() == View.VISIBLE) {
                    dialog.findViewById(R.id.itemRemoveFav).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.itemAddFav).setVisibility(View.GONE);
                    // On TV, requesting focus in touch mode makes the D-pad start on the offered
                    // favourite entry.
                    if (AppState.isTv) {
                        dialog.findViewById(R.id.itemRemoveFav).setFocusableInTouchMode(true);
                        dialog.findViewById(R.id.itemRemoveFav).requestFocus();
                    }
                } else {
                    dialog.findViewById(R.id.itemAddFav).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.itemRemoveFav).setVisibility(View.GONE);
                    if (AppState.isTv) {
                        dialog.findViewById(R.id.itemAddFav).setFocusableInTouchMode(true);
                        dialog.findViewById(R.id.itemAddFav).requestFocus();
                    }
                }
                // These visibility changes run after the favourite branch above, so for the two
                // favourite rows they override what that branch set.
                dialog.findViewById(R.id.div1).setVisibility(View.GONE);
                dialog.findViewById(R.id.div2).setVisibility(View.GONE);
                dialog.findViewById(R.id.itemRecording).setVisibility(View.GONE);
                dialog.findViewById(R.id.itemAddFav).setVisibility(View.GONE);
                dialog.findViewById(R.id.itemRemoveFav).setVisibility(View.GONE);
                dialog.findViewById(R.id.appInfosRecycler).setVisibility(View.GONE);
                // The handlers below receive this listener and the dialog; rows sharing one
                // handler class are told apart by the trailing integer (0, 1, 2).
                dialog.setOnKeyListener(new DialogKeyListener(dialog, 1));
                dialog.findViewById(R.id.itemFeedback).setOnClickListener(new ChannelMenuItemListener(this, dialog, 0));
                dialog.findViewById(R.id.bgView).setOnClickListener(new DismissClickListener(dialog, 7));
                dialog.findViewById(R.id.itemPlay).setOnClickListener(new ChannelMenuItemListener(this, dialog, 1));
                // The download row gets a visibility change and a click handler only when
                // SettingsPrefs reports downloads as allowed; otherwise it is left as the layout
                // declares it.
                if (new SettingsPrefs(adapter.context, 0).isDownloadsAllowed()) {
                    dialog.findViewById(R.id.itemDownload).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.itemDownload).setOnClickListener(new ChannelMenuItemListener(this, dialog, 2));
                }
                dialog.show();
                return true;
            case 1:
                // Kind 1, the series episode list: the same layout and favourite logic as kind 0,
                // driven by the holder's favouriteView.
                SeriesEpisodeAdapter seriesAdapter = (SeriesEpisodeAdapter) host;
                Dialog dialog2 = new Dialog(seriesAdapter.context, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                dialog2.setContentView(R.layout.menu_streams);
                Window window2 = dialog2.getWindow();
                window2.setBackgroundDrawableResource(android.R.color.transparent);
                window2.setLayout((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, seriesAdapter.context.getResources().getDisplayMetrics()), -2);
                window2.setGravity(Gravity.CENTER);
                dialog2.setCanceledOnTouchOutside(true);
                if (((EpisodeViewHolder) item).favouriteView.getVisibility() == View.VISIBLE) {
                    dialog2.findViewById(R.id.itemRemoveFav).setVisibility(View.VISIBLE);
                    dialog2.findViewById(R.id.itemAddFav).setVisibility(View.GONE);
                    if (AppState.isTv) {
                        dialog2.findViewById(R.id.itemRemoveFav).setFocusableInTouchMode(true);
                        dialog2.findViewById(R.id.itemRemoveFav).requestFocus();
                    }
                } else {
                    dialog2.findViewById(R.id.itemAddFav).setVisibility(View.VISIBLE);
                    dialog2.findViewById(R.id.itemRemoveFav).setVisibility(View.GONE);
                    if (AppState.isTv) {
                        dialog2.findViewById(R.id.itemAddFav).setFocusableInTouchMode(true);
                        dialog2.findViewById(R.id.itemAddFav).requestFocus();
                    }
                }
                // The episode menu adds the remove row and its divider; feedback, remove and play
                // all go to RecordMenuListener with selectors 0, 1 and 2.
                dialog2.findViewById(R.id.itemRemoveRw).setVisibility(View.VISIBLE);
                dialog2.findViewById(R.id.div3).setVisibility(View.VISIBLE);
                dialog2.findViewById(R.id.div1).setVisibility(View.GONE);
                dialog2.findViewById(R.id.div2).setVisibility(View.GONE);
                dialog2.findViewById(R.id.itemRecording).setVisibility(View.GONE);
                dialog2.findViewById(R.id.itemAddFav).setVisibility(View.GONE);
                dialog2.findViewById(R.id.itemRemoveFav).setVisibility(View.GONE);
                dialog2.findViewById(R.id.appInfosRecycler).setVisibility(View.GONE);
                // The key listener and the bgView dismiss handler each get their own integer,
                // distinct from the ones used by the other kinds.
                dialog2.setOnKeyListener(new DialogKeyListener(dialog2, 2));
                dialog2.findViewById(R.id.bgView).setOnClickListener(new DismissClickListener(dialog2, 10));
                dialog2.findViewById(R.id.itemFeedback).setOnClickListener(new RecordMenuListener(this, dialog2, 0));
                dialog2.findViewById(R.id.itemRemoveRw).setOnClickListener(new RecordMenuListener(this, dialog2, 1));
                dialog2.findViewById(R.id.itemPlay).setOnClickListener(new RecordMenuListener(this, dialog2, 2));
                dialog2.show();
                return true;
            case 2:
                LiveCategoryGetterSetter categoryItem = (LiveCategoryGetterSetter) item;
                boolean isTouchMode;
                // -3 is the recordings category, positive ids are regular categories
                if (categoryItem.getCategory_id() == -3) {
                    // The icon and label arrays are parallel, so entry i of one pairs with entry i
                    // of the other. The recordings category gets a single flush-all action,
                    // handled by CategoryMenuListener with the row holder and position.
                    LiveCategoryAdapter.showMenu((LiveCategoryAdapter) host,
                            categoryItem.getCategory_name(),
                            new int[]{R.drawable.delete_icon2},
                            new String[]{((LiveCategoryAdapter) host).context.getString(R.string.flush_all_records)},
                            new CategoryMenuListener(this, (FocusableViewHolder) extra, position, categoryItem));
                    isTouchMode = true;
                } else if (categoryItem.getCategory_id() > 0) {
                    LiveCategoryAdapter.showMenu((LiveCategoryAdapter) host,
                            categoryItem.getCategory_name(),
                            new int[]{R.drawable.refresh_icon2},
                            new String[]{((LiveCategoryAdapter) host).context.getString(R.string.refresh_category)},
                            new LiveChannelHolder(5, this, categoryItem));
                    isTouchMode = true;
                } else {
                    isTouchMode = false;
                }
                return isTouchMode;
            case 3:
                // Kind 3, live channels: recording lists get a dialog built in code, and other
                // lists get the full menu_streams channel menu.
                LiveStreamAdapter liveAdapter = (LiveStreamAdapter) host;
                if (liveAdapter.isRecordingList) {
                    int pos = position;
                    // The title comes from the static stream list at position, not from the
                    // holder, so position must index LiveStreamAdapter.streams.
                    String channelName = LiveStreamAdapter.streams.get(pos).getName();
                    // Row i shows icons[i] with labels[i] and passes i to StreamActionDialog, so
                    // index 0 is jump-to-category and index 1 is delete-record; the two arrays
                    // must stay the same length.
                    int[] icons = {R.drawable.series_icon, R.drawable.delete_icon2};
                    String[] labels = {
                        ((LiveStreamAdapter) host).activity.getString(R.string.jump_to_category),
                        ((LiveStreamAdapter) host).activity.getString(R.string.delete_record)
                    };
                    // A single StreamActionAdapter is shared by every row, and the row index
                    // passed to StreamActionDialog tells the rows apart.
                    StreamActionAdapter actions = new StreamActionAdapter(pos, 2, this);
                    LinearLayout layout = new LinearLayout(((LiveStreamAdapter) host).activity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    // dp(n) on the host converts density-independent sizes to pixels for padding
                    // and icon size.
                    int pad = ((LiveStreamAdapter) host).dp(4);
                    layout.setPadding(pad, ((LiveStreamAdapter) host).dp(8), pad, ((LiveStreamAdapter) host).dp(8));
                    for (int i = 0; i < labels.length; i++) {
                        LinearLayout itemRow = new LinearLayout(((LiveStreamAdapter) host).activity);
                        itemRow.setOrientation(LinearLayout.HORIZONTAL);
                        itemRow.setGravity(Gravity.CENTER_VERTICAL);
                        itemRow.setPadding(((LiveStreamAdapter) host).dp(24), ((LiveStreamAdapter) host).dp(14), ((LiveStreamAdapter) host).dp(24), ((LiveStreamAdapter) host).dp(14));
                        // Resolving selectableItemBackground from the theme gives each row the
                        // platform's pressed and focused feedback, using the resolved resourceId.
                        TypedValue outValue = new TypedValue();
                        ((LiveStreamAdapter) host).activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        itemRow.setBackgroundResource(outValue.resourceId);
                        // Rows are clickable and focusable, so they react to touch and to D-pad
                        // selection on TV.
                        itemRow.setClickable(true);
                        itemRow.setFocusable(true);
                        ImageView iconView = new ImageView(((LiveStreamAdapter) host).activity);
                        iconView.setImageResource(icons[i]);
                        // Icons are tinted white to match the white label text on the dark dialog
                        // style.
                        iconView.setColorFilter(ColorUtil.getColor(((LiveStreamAdapter) host).activity, R.color.white));
                        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
                            ((LiveStreamAdapter) host).dp(22), ((LiveStreamAdapter) host).dp(22));
                        iconLp.setMarginEnd(((LiveStreamAdapter) host).dp(16));
                        iconView.setLayoutParams(iconLp);
                        itemRow.addView(iconView);
                        TextView lbl = new TextView(((LiveStreamAdapter) host).activity);
                        lbl.setText(labels[i]);
                        lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        lbl.setTextColor(ColorUtil.getColor(((LiveStreamAdapter) host).activity, R.color.white));
                        itemRow.addView(lbl);
                        layout.addView(itemRow);
                        // The trailing 2 is the selector StreamActionDialog receives for
                        // live-stream recordings; the movie and series branches pass 4 and 7.
                        itemRow.setOnClickListener(new StreamActionDialog(liveAdapter, actions, i, 2));
                    }
                    ((LiveStreamAdapter) host).dialog = new AlertDialog.Builder(((LiveStreamAdapter) host).activity, R.style.DarkAlertDialog)
                        .setTitle(channelName)
                        .setView(layout)
                        .create();
                    ((LiveStreamAdapter) host).dialog.show();
                } else {
                    ((LiveStreamAdapter) host).channelList = new Analytics(((LiveStreamAdapter) host).activity).getExternalPlayers();
                    // The favourite listeners below receive the username.
                    String username = AppPrefs.get(((LiveStreamAdapter) host).activity).prefs.getString("username", "");
                    // Credentials and base URL are read on every long press, so changes to the
                    // preferences take effect on the next menu.
                    String password = AppPrefs.get(((LiveStreamAdapter) host).activity).prefs.getString("password", "");
                    String baseUrl = SettingsPrefs.provider.settingsFor(((LiveStreamAdapter) host).activity).getBaseUrl();
                    String streamFormat = AppPrefs.get(((LiveStreamAdapter) host).activity).prefs.getString("StreamFormat", "");
                    // A StreamFormat of ".m3u8" gives base/live/user/pass/id.m3u8 (for example
                    // base/live/u/p/42.m3u8 for stream 42). "native", an empty value or any other
                    // value gives base/user/pass/id.
                    if (streamFormat.equals("native")) {
                        ((LiveStreamAdapter) host).streamUrl = baseUrl + "/" + username + "/" + password + "/" + LiveStreamAdapter.streams.get(position).getStream_id();
                    } else if (streamFormat.equals(".m3u8")) {
                        ((LiveStreamAdapter) host).streamUrl = baseUrl + "/live" + "/" + username + "/" + password + "/" + LiveStreamAdapter.streams.get(position).getStream_id() + ".m3u8";
                    } else {
                        ((LiveStreamAdapter) host).streamUrl = baseUrl + "/" + username + "/" + password + "/" + LiveStreamAdapter.streams.get(position).getStream_id();
                    }
                    ChannelLiveActivity liveActivity = ((LiveStreamAdapter) host).activity;
                    ArrayList channels = ((LiveStreamAdapter) host).channelList;
                    int streamId = LiveStreamAdapter.streams.get(position).getStream_id();
                    ChannelMenuAdapter menuAdapter = new ChannelMenuAdapter();
                    // The menu adapter starts with no zoom selected (-1), an empty aspect value,
                    // and selectedPos set to the stream id rather than the row position.
                    menuAdapter.selectedZoom = -1;
                    menuAdapter.currentAspect = "";
                    menuAdapter.context = liveActivity;
                    // items is a static field, so this assignment replaces the list seen by every
                    // ChannelMenuAdapter, not only the new one.
                    ChannelMenuAdapter.items = channels;
                    menuAdapter.selectedPos = streamId;
                    Dialog chMenuDialog = new Dialog(((LiveStreamAdapter) host).activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    chMenuDialog.setContentView(R.layout.menu_streams);
                    Window cmWindow = chMenuDialog.getWindow();
                    cmWindow.setBackgroundDrawableResource(android.R.color.transparent);
                    cmWindow.setLayout((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, ((LiveStreamAdapter) host).activity.getResources().getDisplayMetrics()), -2);
                    cmWindow.setGravity(Gravity.CENTER);
                    chMenuDialog.setCanceledOnTouchOutside(true);
                    // On TV, the play row becomes focusable in touch mode before the focus request
                    // below, so D-pad navigation starts on play.
                    if (AppState.isTv) {
                        chMenuDialog.findViewById(R.id.itemPlay).setFocusableInTouchMode(true);
                    }
                    // The channel menu is the only one here that shows the assign-EPG row and its
                    // divider.
                    chMenuDialog.findViewById(R.id.itemAssignEpg).setVisibility(View.VISIBLE);
                    chMenuDialog.findViewById(R.id.div4).setVisibility(View.VISIBLE);
                    chMenuDialog.findViewById(R.id.itemPlay).requestFocus();
                    ((RecyclerView) chMenuDialog.findViewById(R.id.appInfosRecycler)).setAdapter(menuAdapter);
                    // As in the other kinds, the holder's favourite icon decides whether add or
                    // remove is shown.
                    if (((ChannelViewHolder) item).favIcon.getVisibility() == View.VISIBLE) {
                        chMenuDialog.findViewById(R.id.itemRemoveFav).setVisibility(View.VISIBLE);
                        chMenuDialog.findViewById(R.id.itemAddFav).setVisibility(View.GONE);
                    } else {
                        chMenuDialog.findViewById(R.id.itemAddFav).setVisibility(View.VISIBLE);
                        chMenuDialog.findViewById(R.id.itemRemoveFav).setVisibility(View.GONE);
                    }
                    if (((LiveStreamAdapter) host).isRecordingList) {
                        chMenuDialog.findViewById(R.id.itemRemoveRw).setVisibility(View.VISIBLE);
                        chMenuDialog.findViewById(R.id.div3).setVisibility(View.VISIBLE);
                    }
                    // ChannelMenuListener selectors 0 to 4 cover feedback, remove, assign EPG,
                    // play and recording; FavouriteMenuListener gets the username, with 0 to add
                    // and 1 to remove.
                    chMenuDialog.setOnKeyListener(new DialogKeyListener(chMenuDialog, 3));
                    chMenuDialog.findViewById(R.id.bgView).setOnClickListener(new DismissClickListener(chMenuDialog, 16));
                    chMenuDialog.findViewById(R.id.itemFeedback).setOnClickListener(new ChannelMenuListener(this, chMenuDialog, 0));
                    chMenuDialog.findViewById(R.id.itemRemoveRw).setOnClickListener(new ChannelMenuListener(this, chMenuDialog, 1));
                    chMenuDialog.findViewById(R.id.itemAssignEpg).setOnClickListener(new ChannelMenuListener(this, chMenuDialog, 2));
                    chMenuDialog.findViewById(R.id.itemPlay).setOnClickListener(new ChannelMenuListener(this, chMenuDialog, 3));
                    chMenuDialog.findViewById(R.id.itemAddFav).setOnClickListener(new FavouriteMenuListener(this, chMenuDialog, username, 0));
                    chMenuDialog.findViewById(R.id.itemRemoveFav).setOnClickListener(new FavouriteMenuListener(this, chMenuDialog, username, 1));
                    chMenuDialog.findViewById(R.id.itemRecording).setOnClickListener(new ChannelMenuListener(this, chMenuDialog, 4));
                    chMenuDialog.show();
                }
                return true;
            case 4:
                // Kind 4, movies: recording lists get a three-row dialog built in code, and other
                // lists get the menu_streams layout.
                MovieStreamAdapter ma = (MovieStreamAdapter) host;
                if (ma.isRecordingList) {
                    int movieIdx = position;
                    MovieStreamsGetterSetter movData = (MovieStreamsGetterSetter) item;
                    Context ctx = ma.context;
                    String movieTitle = movData.getName();
                    // The three entries pair by index: 0 is continue watching, 1 is jump to
                    // category, 2 is delete record; StreamActionDialog receives that index with
                    // selector 4.
                    int[] movIcons = {R.drawable.ic_play_arrow_24dp, R.drawable.series_icon, R.drawable.delete_icon2};
                    String[] movLabels = {
                        ctx.getString(R.string.continue_watch),
                        ctx.getString(R.string.jump_to_category),
                        ctx.getString(R.string.delete_record)
                    };
                    // The shared action object keeps this listener, the row index and the movie
                    // data, so every row acts on the same movie.
                    StreamDialogActions movActions = new StreamDialogActions(this, movieIdx, movData);
                    LinearLayout movLayout = new LinearLayout(ctx);
                    movLayout.setOrientation(LinearLayout.VERTICAL);
                    int movPad = ma.dp(4);
                    movLayout.setPadding(movPad, ma.dp(8), movPad, ma.dp(8));
                    for (int i = 0; i < movLabels.length; i++) {
                        LinearLayout itemRow = new LinearLayout(ctx);
                        itemRow.setOrientation(LinearLayout.HORIZONTAL);
                        itemRow.setGravity(Gravity.CENTER_VERTICAL);
                        itemRow.setPadding(ma.dp(24), ma.dp(14), ma.dp(24), ma.dp(14));
                        TypedValue outValue = new TypedValue();
                        ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        itemRow.setBackgroundResource(outValue.resourceId);
                        itemRow.setClickable(true);
                        itemRow.setFocusable(true);
                        ImageView iconView = new ImageView(ctx);
                        iconView.setImageResource(movIcons[i]);
                        iconView.setColorFilter(ColorUtil.getColor(ctx, R.color.white));
                        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ma.dp(22), ma.dp(22));
                        iconLp.setMarginEnd(ma.dp(16));
                        iconView.setLayoutParams(iconLp);
                        itemRow.addView(iconView);
                        TextView lbl = new TextView(ctx);
                        lbl.setText(movLabels[i]);
                        lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        lbl.setTextColor(ColorUtil.getColor(ctx, R.color.white));
                        itemRow.addView(lbl);
                        movLayout.addView(itemRow);
                        itemRow.setOnClickListener(new StreamActionDialog(ma, movActions, i, 4));
                    }
                    // As for live streams, the dialog is kept on the adapter's dialog field.
                    ma.dialog = new AlertDialog.Builder(ctx, R.style.DarkAlertDialog)
                        .setTitle(movieTitle)
                        .setView(movLayout)
                        .create();
                    ma.dialog.show();
                } else {
                    Context ctx2 = ma.context;
                    Dialog movDialog = new Dialog(ctx2, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    movDialog.setContentView(R.layout.menu_streams);
                    Window movWin = movDialog.getWindow();
                    movWin.setBackgroundDrawableResource(android.R.color.transparent);
                    movWin.setLayout((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, ctx2.getResources().getDisplayMetrics()), -2);
                    movWin.setGravity(Gravity.CENTER);
                    movDialog.setCanceledOnTouchOutside(true);
                    // Favourite state here comes from the MovieVH in extra, while the movie data
                    // comes from item.
                    MovieVH holder = (MovieVH) extra;
                    if (holder.favIcon.getVisibility() == View.VISIBLE) {
                        movDialog.findViewById(R.id.itemRemoveFav).setVisibility(View.VISIBLE);
                        movDialog.findViewById(R.id.itemAddFav).setVisibility(View.GONE);
                        if (AppState.isTv) {
                            movDialog.findViewById(R.id.itemRemoveFav).setFocusableInTouchMode(true);
                            movDialog.findViewById(R.id.itemRemoveFav).requestFocus();
                        }
                    } else {
                        movDialog.findViewById(R.id.itemAddFav).setVisibility(View.VISIBLE);
                        movDialog.findViewById(R.id.itemRemoveFav).setVisibility(View.GONE);
                        if (AppState.isTv) {
                            movDialog.findViewById(R.id.itemAddFav).setFocusableInTouchMode(true);
                            movDialog.findViewById(R.id.itemAddFav).requestFocus();
                        }
                    }
                    // Movie menus hide play, recording, the dividers and the app-info recycler;
                    // the favourite rows follow the icon state set above.
                    movDialog.findViewById(R.id.div1).setVisibility(View.GONE);
                    movDialog.findViewById(R.id.div2).setVisibility(View.GONE);
                    movDialog.findViewById(R.id.itemPlay).setVisibility(View.GONE);
                    movDialog.findViewById(R.id.itemRecording).setVisibility(View.GONE);
                    movDialog.findViewById(R.id.appInfosRecycler).setVisibility(View.GONE);
                    movDialog.setOnKeyListener(new DialogKeyListener(movDialog, 4));
                    // Each movie handler gets the dialog and the movie data. The favourite
                    // handlers also get the MovieVH, and the remove handlers get the position.
                    movDialog.findViewById(R.id.bgView).setOnClickListener(new DialogDismissListener(movDialog, 4));
                    movDialog.findViewById(R.id.itemFeedback).setOnClickListener(new MovieFeedbackListener(this, movDialog, (MovieStreamsGetterSetter) item, 2));
                    movDialog.findViewById(R.id.itemRemoveRw).setOnClickListener(new MovieRemoveRwListener(this, movDialog, (MovieStreamsGetterSetter) item, position));
                    movDialog.findViewById(R.id.itemAddFav).setOnClickListener(new MovieAddFavouriteListener(this, movDialog, (MovieStreamsGetterSetter) item, (MovieVH) extra));
                    movDialog.findViewById(R.id.itemRemoveFav).setOnClickListener(new MovieRemoveFavouriteListener(this, movDialog, (MovieStreamsGetterSetter) item, (MovieVH) extra, position));
                    movDialog.show();
                }
                return true;
            // Any kind not handled above lands here, and item must be a SeriesStreamsGetterSetter
            // or the first cast throws.
            default:
                // Series in category -3 get the recording-style dialog built in code; the other
                // series toggle favourite directly with no dialog.
                if (((SeriesStreamsGetterSetter) item).getCategory_id() == -3) {
                    int seriesPos = position;
                    SeriesStreamsGetterSetter seriesData = (SeriesStreamsGetterSetter) item;
                    AppCache seriesAdapter2 = (AppCache) host;
                    Context sCtx = seriesAdapter2.context;
                    String seriesTitle = seriesData.getName();
                    // Entries pair by index: 0 is watch now, 1 is jump to series, 2 is delete
                    // record; StreamActionDialog receives the index with selector 7.
                    int[] sIcons = {R.drawable.ic_play_arrow_24dp, R.drawable.series_icon, R.drawable.delete_icon2};
                    String[] sLabels = {
                        sCtx.getString(R.string.movie_watch_now),
                        sCtx.getString(R.string.jump_to_series),
                        sCtx.getString(R.string.delete_record)
                    };
                    // This StreamDialogActions constructor takes the position first, unlike the
                    // movie call, which takes this listener first.
                    StreamDialogActions sActions = new StreamDialogActions(seriesPos, this, seriesData);
                    LinearLayout sLayout = new LinearLayout(sCtx);
                    sLayout.setOrientation(LinearLayout.VERTICAL);
                    int sPad = seriesAdapter2.dp(4);
                    sLayout.setPadding(sPad, seriesAdapter2.dp(8), sPad, seriesAdapter2.dp(8));
                    for (int i = 0; i < sLabels.length; i++) {
                        LinearLayout itemRow = new LinearLayout(sCtx);
                        itemRow.setOrientation(LinearLayout.HORIZONTAL);
                        itemRow.setGravity(Gravity.CENTER_VERTICAL);
                        itemRow.setPadding(seriesAdapter2.dp(24), seriesAdapter2.dp(14), seriesAdapter2.dp(24), seriesAdapter2.dp(14));
                        TypedValue outValue = new TypedValue();
                        sCtx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        itemRow.setBackgroundResource(outValue.resourceId);
                        itemRow.setClickable(true);
                        itemRow.setFocusable(true);
                        ImageView iconView = new ImageView(sCtx);
                        iconView.setImageResource(sIcons[i]);
                        iconView.setColorFilter(ColorUtil.getColor(sCtx, R.color.white));
                        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(seriesAdapter2.dp(22), seriesAdapter2.dp(22));
                        iconLp.setMarginEnd(seriesAdapter2.dp(16));
                        iconView.setLayoutParams(iconLp);
                        itemRow.addView(iconView);
                        TextView lbl = new TextView(sCtx);
                        lbl.setText(sLabels[i]);
                        lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        lbl.setTextColor(ColorUtil.getColor(sCtx, R.color.white));
                        itemRow.addView(lbl);
                        sLayout.addView(itemRow);
                        itemRow.setOnClickListener(new StreamActionDialog(seriesAdapter2, sActions, i, 7));
                    }
                    seriesAdapter2.dialog = new AlertDialog.Builder(sCtx, R.style.DarkAlertDialog)
                        .setTitle(seriesTitle)
                        .setView(sLayout)
                        .create();
                    seriesAdapter2.dialog.show();
                } else {
                    // Toggles the series favourite state directly
                    SeriesVH svh = (SeriesVH) extra;
                    // A visible icon means the series is a favourite. The removal deletes it from
                    // storage under the host's category name, shows a toast, hides the icon,
                    // clears the cached flag and informs categoryScreen.
                    if (svh.favIcon.getVisibility() == View.VISIBLE) {
                        new Analytics(((AppCache) host).context).removeFavourite(AppCache.seriesStreams.get(position).getSeries_id(), ((AppCache) host).categoryName);
                        Toast.makeText(((AppCache) host).context, ((AppCache) host).context.getString(R.string.msg_removed_from_favorites), Toast.LENGTH_SHORT).show();
                        svh.favIcon.setVisibility(View.GONE);
                        AppCache.seriesStreams.get(position).setFave(false);
                        ((AppCache) host).categoryScreen.setSeriesFavourite(
                                AppCache.seriesStreams.get(position).getSeries_id(), false);
                        // The removal from the static list comes last because the preceding lines
                        // read the entry at position. After it, every later entry moves down one
                        // index.
                        if (((AppCache) host).removeOnUnfav) {
                            AppCache.seriesStreams.remove(position);
                        }
                    } else {
                        // The stored favourite is a new SeriesStreamsGetterSetter copied field by
                        // field from the cached entry, with the host's categoryName passed in the
                        // seventh slot instead of a value read from the entry.
                        new Analytics(((AppCache) host).context).addFavourite(
                                new SeriesStreamsGetterSetter(AppCache.seriesStreams.get(position).getNum(),
                                        AppCache.seriesStreams.get(position).getName(),
                                        AppCache.seriesStreams.get(position).getSeries_id(),
                                        AppCache.seriesStreams.get(position).getCover(),
                                        AppCache.seriesStreams.get(position).getPlot(),
                                        AppCache.seriesStreams.get(position).getCast(),
                                        ((AppCache) host).categoryName,
                                        AppCache.seriesStreams.get(position).getGenre(),
                                        AppCache.seriesStreams.get(position).getReleaseDate(),
                                        AppCache.seriesStreams.get(position).getLast_modified(),
                                        AppCache.seriesStreams.get(position).getRating(),
                                        AppCache.seriesStreams.get(position).getRating_5based(),
                                        AppCache.seriesStreams.get(position).getBackdrop_path(),
                                        AppCache.seriesStreams.get(position).getYoutube_trailer(),
                                        AppCache.seriesStreams.get(position).getEpisode_run_time(),
                                        AppCache.seriesStreams.get(position).getCategory_id()),
                                ((AppCache) host).categoryName);
                        // The cached flag and categoryScreen are updated before the icon is shown,
                        // so the category view and this row agree once the toast appears.
                        AppCache.seriesStreams.get(position).setFave(true);
                        ((AppCache) host).categoryScreen.setSeriesFavourite(
                                AppCache.seriesStreams.get(position).getSeries_id(), true);
                        Toast.makeText(((AppCache) host).context, ((AppCache) host).context.getString(R.string.msg_added_to_favorites), Toast.LENGTH_SHORT).show();
                        svh.favIcon.setVisibility(View.VISIBLE);
                    }
                }
                // The default branch consumes the long press whether or not a dialog was shown.
                return true;
        }
    }

    /**
     * Fixes kind to 3, so the live-stream branch runs; the typed parameters match the casts that
     * branch applies to host and item.
     */
    public StreamMenuListener(LiveStreamAdapter host, int position, ChannelViewHolder item, LiveStreamGetterSetter extra) {
        this.kind = 3;
        this.host = host;
        this.position = position;
        this.item = item;
        this.extra = extra;
    }
}
