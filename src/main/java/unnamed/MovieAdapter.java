/*
 * Binds the dashboard's latest movies to cards. Each bind loads the poster, shows the favourite
 * mark, and tags the card and the download button with the row position. A click writes that
 * position into the fragment's position field and then calls the fragment's playMovie() or
 * loadDownloads(false). A long click starts MovieDetailActivity with the movie's id, name,
 * extension and icon. The list lives in the static items field, which each new adapter replaces.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.Fragments.LatestMoviesFragment;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * Latest-movies carousel of the dashboard. A click plays the movie, a long click opens its details
 * page, and the download button (when downloads are allowed) offers the download. The shown list
 * is static and set by the fragment.
 */
public final class MovieAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * This field is static, so every MovieAdapter shows the list passed to the most recently built
     * one.
     */
    public static ArrayList items = new ArrayList();
    public final Context context;
    public final LatestMoviesFragment fragment;
    public final String username;
    public final String password;
    public final String baseUrl;

    public MovieAdapter(Context context, ArrayList movies, LatestMoviesFragment fragment, String username, String password, String baseUrl) {
        this.context = context;
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        this.baseUrl = baseUrl;
        items = movies;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_latest_movie, parent, false);
        MovieVH holder = new MovieVH(view);
        // The holder keeps the favourite icon, so each bind toggles it without another lookup.
        holder.favIcon = view.findViewById(R.id.iv_favourite);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MovieVH holder = (MovieVH) viewHolder;
        MovieStreamsGetterSetter movie = (MovieStreamsGetterSetter) items.get(position);
        View card = holder.itemView.findViewById(R.id.card_view);
        ((TextView) holder.itemView.findViewById(R.id.tv_movie_name1)).setText(movie.getName());
        ImageView poster = holder.itemView.findViewById(R.id.tv_movie_image);
        ImageRequest request = ImageLoader.instance.with(context).load(movie.getStream_icon());
        // Placeholder and error images come from theme attributes, so they follow the active
        // theme.
        request.placeholderDrawable = CacheStore.getThemeDrawable(context, R.attr.loading_poster_thumbnail);
        request.errorDrawable = CacheStore.getThemeDrawable(context, R.attr.no_poster_thumbnail);
        request.into(poster);
        holder.favIcon.setVisibility(movie.isFave() ? View.VISIBLE : View.GONE);
        // The tag carries the adapter position, which onClick and onLongClick cast back to
        // Integer.
        card.setTag(position);
        card.setOnClickListener(this);
        card.setOnLongClickListener(this);
        View download = holder.itemView.findViewById(R.id.tv_download);
        download.setTag(position);
        download.setOnClickListener(this);
        // The downloads setting is read again on every bind, so a change shows up as rows are
        // rebound.
        download.setVisibility(new SettingsPrefs(context, 0).isDownloadsAllowed() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The position is stored before either call, so the fragment has the clicked row's
        // position when its handler runs.
        fragment.position = (Integer) v.getTag();
        // The card and the download button share this listener; the view id picks the action.
        if (v.getId() == R.id.tv_download) {
            fragment.loadDownloads(false);
        } else {
            fragment.playMovie();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        fragment.position = position;
        MovieStreamsGetterSetter movie = (MovieStreamsGetterSetter) items.get(position);
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("streamID", movie.getStream_id());
        intent.putExtra("name", movie.getName());
        intent.putExtra("container_extension", movie.getContainer_extension());
        intent.putExtra("stream_icon", movie.getStream_icon());
        context.startActivity(intent);
        // Returning true consumes the long press, so the card's click doesn't also fire.
        return true;
    }
}
