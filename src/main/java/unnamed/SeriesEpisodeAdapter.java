/*
 * Shows series episodes as poster cards and launches playback when one is chosen.
 * onCreateViewHolder inflates a card and caches its child views, and onBindViewHolder fills in
 * title, poster and watch progress and attaches click and long-click listeners. Clicks reach
 * openEpisodePlayer with the adapter and position. That method builds the stream URL and tries the
 * configured external player before falling back to PlayerActivity. Item data lives in the static
 * episodes list, which the constructor assigns, so the latest adapter constructed decides what
 * every instance reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

public final class SeriesEpisodeAdapter extends RecyclerView.Adapter implements Filterable {
   /**
    * Shared across all instances; getItemCount, binding and openEpisodePlayer all index into this
    * list rather than the items field.
    */
   public static ArrayList<EpisodeGetterSetter> episodes;
   public final Context context;
   public final ArrayList<EpisodeGetterSetter> items;
   public final SeriesDataProvider loader;
   public final Drawable loadingDrawable;
   public final Drawable noPosterDrawable;
   public final String layoutType;
   public final SeriesDataProvider clickListener;
   public View currentView;

   public static void openEpisodePlayer(SeriesEpisodeAdapter adapter, int position) {
      // The URL joins the configured base URL, "/series/", the stored username and password, then
      // the episode id with its container extension as the file suffix.
      String serverUrl = SettingsPrefs.provider.settingsFor(adapter.context).getBaseUrl() + "/series/" + AppPrefs.get(adapter.context).prefs.getString("username", "") +
            "/" + AppPrefs.get(adapter.context).prefs.getString("password", "") + "/" + episodes.get(position).getEpisodeID() + "." + episodes.get(position).getContainer_extension();
      String externalPlayer = AppPreferences.getInstance(adapter.context).prefs.getString("seriesValue", "");
      // An external player is tried only when the "seriesValue" preference is non-blank and not
      // "Build-In Player"; a successful launch ends here.
      if (externalPlayer != null && !externalPlayer.trim().isEmpty() && !externalPlayer.equalsIgnoreCase("Build-In Player")
            && DialogHelper.openInExternalPlayer(adapter.context, serverUrl, externalPlayer)) {
         return;
      }

      // Reaching this point with an external player configured means the launch failed, so the
      // user is told before the built-in player opens.
      if (externalPlayer != null && !externalPlayer.trim().isEmpty() && !externalPlayer.equalsIgnoreCase("Build-In Player")) {
         Toast.makeText(adapter.context, adapter.context.getString(R.string.player_external_unavailable_fallback), Toast.LENGTH_SHORT).show();
      }

      // The broadcast is sent before PlayerActivity starts, and the extras tell the player this is
      // non-live series content at the given list position.
      adapter.context.sendBroadcast(new Intent("closeNoInternetActivity"));
      Intent intent = new Intent(adapter.context, PlayerActivity.class);
      intent.putExtra("id", episodes.get(position).getEpisodeID());
      intent.putExtra("isLive", false);
      intent.putExtra("name", episodes.get(position).getTitle());
      intent.putExtra("type", "series");
      intent.putExtra("LiveCheck", "Nothing");
      intent.putExtra("position", position);
      adapter.context.startActivity(intent);
   }

   @Override
   public final Filter getFilter() {
      // A new filter is created on every call, bound to this adapter with the constant 5.
      return new EpisodeNameFilter(this, 5);
   }

   @Override
   public final int getItemCount() {
      return episodes.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
      EpisodeGetterSetter episode = episodes.get(position);
      // On TV the first card takes focus as it is bound, giving remote navigation a starting
      // point.
      if (position == 0 && AppState.isTv) {
         viewHolder.cardView.setFocusableInTouchMode(true);
         viewHolder.cardView.requestFocus();
      }
      viewHolder.titleView.setText(episode.getTitle());
      // The episode image is used unless it is null, empty or the literal text "null"; in those
      // cases the big cover is used instead.
      String url = episode.getMovie_image() != null && !episode.getMovie_image().isEmpty() && !episode.getMovie_image().equals("null")
            ? episode.getMovie_image()
            : episode.getCover_big();
      // The request shows the loading drawable while fetching and the no-poster drawable on error.
      // It resizes to 200x300, caches the transformed result, and shows a 0.3-scale thumbnail
      // first.
      ImageRequest loaderRequest = ImageLoader.instance.with(context).load(url);
      loaderRequest.placeholderDrawable = loadingDrawable;
      loaderRequest.errorDrawable = noPosterDrawable;
      loaderRequest.override(200, 300);
      loaderRequest.diskCacheStrategy = CacheStrategy.RESULT;
      loaderRequest.thumbnail(0.3f);
      loaderRequest.into(viewHolder.posterView);
      viewHolder.favouriteView.setVisibility(View.GONE);

      // Saved progress for this episode id under the "series" type drives the progress bar
      // overlay.
      float progress = WatchProgressTracker.getInstance().getProgress(episode.getEpisodeID(), "series");
      FocusHelper.update(viewHolder.watchProgressBg, viewHolder.watchProgress, progress, false);

      // Listeners are rebuilt on every bind so they capture the current position and episode, not
      // those of a recycled holder.
      PositionClickListener posClick = new PositionClickListener(position, 4, this);
      View view = viewHolder.cardView;
      view.setOnClickListener(posClick);
      StreamMenuListener menuSet = new StreamMenuListener(this, viewHolder, episode, position, 1);
      view.setOnLongClickListener(menuSet);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      // The constructor always sets layoutType to "grid", so the live-channel card layout is the
      // one inflated.
      if (layoutType.equals("grid")) {
         currentView = LayoutInflater.from(this.context).inflate(R.layout.custom_layout_live_channel, null);
      } else if (layoutType.equals("linear")) {
         currentView = LayoutInflater.from(this.context).inflate(R.layout.vod_linear_layout, null);
      }

      EpisodeViewHolder viewHolder = new EpisodeViewHolder(currentView);
      viewHolder.cardView = currentView.findViewById(R.id.card_view);
      View view = currentView;
      LinearLayout statusLayout = view.findViewById(R.id.rl_movie);
      viewHolder.titleView = view.findViewById(R.id.tv_movie_name1);
      viewHolder.posterView = view.findViewById(R.id.tv_movie_image);
      viewHolder.favouriteView = view.findViewById(R.id.iv_favourite);
      viewHolder.watchProgress = view.findViewById(R.id.watchProgress);
      viewHolder.watchProgressBg = view.findViewById(R.id.watchProgressBg);
      return viewHolder;
   }

   public SeriesEpisodeAdapter(Context context,
                               ArrayList<EpisodeGetterSetter> items,
                               SeriesDataProvider clickListener,
                               SeriesDataProvider loader) {
      new ArrayList();
      this.context = context;
      // Assigning the static list here replaces the data for every existing instance of the
      // adapter.
      episodes = items;
      this.items = items;
      this.layoutType = "grid";
      this.clickListener = clickListener;
      this.loader = loader;
      // Placeholder and error drawables are resolved once from theme attributes and reused for
      // every bind.
      this.loadingDrawable = CacheStore.getThemeDrawable(context, R.attr.loading_poster_thumbnail);
      this.noPosterDrawable = CacheStore.getThemeDrawable(context, R.attr.no_poster_thumbnail);
   }
}
