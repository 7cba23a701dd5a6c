/*
 * Backs one RecyclerView in one of three modes, fixed by the constructor: movie posters queried
 * from a MovieStreamParser, live channels that play on click, and catch-up channels that load an
 * archive table on click. Movie queries run on a single background thread and come back through a
 * main-looper Handler. Rows keep one selected position and redraw the old and new rows when it
 * moves. The filter reads the static sourceList, which every constructor and setStreams reset, and
 * writes its matches into items. Each search therefore starts from the last full list, not from an
 * earlier result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.MovieQuery;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The item list beside the categories; the constructor form tells the screens apart:
 * (movie screen, movie store, ...) - the movie poster grid, filled from store queries off the
 * main thread; a click opens the movie's details;
 * (live screen, channels, ...) - the channel list; a click plays the channel;
 * (catch-up screen, channels, callback) - the archive channels; a click loads the channel's
 * programme table. The live and catch-up lists can be narrowed by name with the filter.
 */
public final class StreamAdapter extends LiveStreamAdapter<ScrollFocusHolder> implements Filterable {
    /**
     * Values of role. Binding branches on them, and everything that is not MOVIES is bound as a
     * channel row.
     */
    static final int MOVIES = 0;
    static final int LIVE = 1;
    static final int CATCH_UP = 2;

    /** The live row that had the focus last. */
    public static View focusedView;
    /** The catch-up channels before filtering, and the text they are filtered by. */
    public static List sourceList;
    public static String currentFilter;

    public final int role;
    public final MovieStreamParser parser;
    /**
     * Only the movie constructor creates this; it is null in the live and catch-up modes, so
     * loadQuery may be called only on a movie adapter.
     */
    public final ExecutorService executor;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public List items;
    /**
     * -1 means that no row is selected. setStreams and a published filter reset it, because old
     * positions no longer point at the same items.
     */
    public int selectedPosition = -1;
    public boolean isFiltered;
    public boolean showingFavourites;
    public boolean showingRecent;

    /**
     * The filter listener and feedback presenter arguments are not stored, and the list stays
     * empty until loadQuery or setStreams fills it.
     */
    public StreamAdapter(MovieStreamActivity activity, MovieStreamParser parser, Object filterListener, Object feedbackPresenter) {
        this.role = MOVIES;
        this.context = activity;
        this.parser = parser;
        this.executor = Executors.newSingleThreadExecutor();
        this.items = new ArrayList();
    }

    /**
     * The given channel list is shown as is and becomes the filter's source; the four trailing
     * arguments are not stored.
     */
    public StreamAdapter(ChannelLiveActivity activity, ArrayList streams, Object first, Object second, Object third, Object fourth) {
        this.role = LIVE;
        this.context = activity;
        this.activity = activity;
        this.parser = null;
        this.executor = null;
        this.items = streams;
        sourceList = streams;
    }

    /**
     * The callback argument is not stored; clicks reach the archive loader by casting the context
     * to CatchUpActivity.
     */
    public StreamAdapter(CatchUpActivity activity, ArrayList streams, Object callback) {
        this.role = CATCH_UP;
        this.context = activity;
        this.parser = null;
        this.executor = null;
        this.items = streams;
        sourceList = streams;
    }

    /** Runs a movie query on the store off the main thread and shows its result. */
    public void loadQuery(final MovieQuery query) {
        // The single-thread executor runs queries one at a time in the order they were submitted.
        // Each result is posted back to the main thread, the only place where the adapter may
        // change, so the last query submitted is also the last one shown.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final ArrayList result = parser.queryStreams(query);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setStreams(result, false, false);
                    }
                });
            }
        });
    }

    /** Shows a new list; the flags say whether it is the favourites or the recently watched list. */
    public void setStreams(List streams, boolean favourites, boolean recent) {
        // items and sourceList point at the same list, so a later filter searches the whole new
        // list.
        items = streams;
        sourceList = streams;
        showingFavourites = favourites;
        showingRecent = recent;
        // The recently-watched flag is also copied into the inherited isRecordingList.
        isRecordingList = recent;
        // Any filter in force is dropped, because the new list replaces what it narrowed.
        isFiltered = false;
        currentFilter = null;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, for example before the first query result arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public ScrollFocusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Movies use the poster layout; both channel modes use the list-row layout.
        int layout = role == MOVIES ? R.layout.item_f2_poster : R.layout.item_f2_stream;
        return new ScrollFocusHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScrollFocusHolder holder, int position) {
        // Set on every bind, so a recycled row loses a selection that belonged to another
        // position.
        holder.view.setSelected(position == selectedPosition);
        if (role == MOVIES) {
            final MovieStreamsGetterSetter movie = (MovieStreamsGetterSetter) items.get(position);
            holder.title.setText(movie.getName());
            // In the favourites list every poster shows the favourite icon, even when the item
            // itself is not flagged.
            holder.favIcon.setVisibility(movie.isFave() || showingFavourites ? View.VISIBLE : View.GONE);
            showImage(holder, movie.getStream_icon());
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers the row for highlighting; the position extra sent to the details
                    // screen is always 0.
                    selectedPosition = holder.getAdapterPosition();
                    Intent intent = new Intent(context, MovieDetailActivity.class);
                    intent.putExtra("streamID", movie.getStream_id());
                    intent.putExtra("position", 0);
                    intent.putExtra("name", movie.getName());
                    intent.putExtra("container_extension", movie.getContainer_extension());
                    intent.putExtra("stream_icon", movie.getStream_icon());
                    context.startActivity(intent);
                }
            });
            // A long press opens the movie menu (StreamMenuListener kind 4).
            MovieVH row = new MovieVH(holder.view);
            // The MovieVH wraps the same row view and shares the poster's favourite icon, so the
            // menu acts on the icon already shown.
            row.favIcon = holder.favIcon;
            holder.view.setOnLongClickListener(new StreamMenuListener(this, movie, row, position, 4));
            return;
        }
        final LiveStreamGetterSetter stream = (LiveStreamGetterSetter) items.get(position);
        // Channel numbers are 1-based positions in the list shown, so they change with filtering:
        // the third match shows 3.
        holder.number.setText(String.valueOf(position + 1));
        holder.title.setText(stream.getName());
        holder.favIcon.setVisibility(stream.isFave() ? View.VISIBLE : View.GONE);
        showImage(holder, stream.getStream_icon());
        holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus is recorded, so focusedView keeps the last focused row
                    // after focus leaves the list.
                    focusedView = view;
                }
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that arrives while the row has no adapter position, such as during a
                // removal, is ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // Redrawing only the previous and the new position moves the highlight without
                // rebinding the whole list: a move from 4 to 7 rebinds rows 4 and 7.
                int previous = selectedPosition;
                selectedPosition = clicked;
                if (previous != -1) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(clicked);
                if (role == LIVE) {
                    // A click on the playing channel (OK on a TV box) opens it in full screen.
                    ChannelLiveActivity live = (ChannelLiveActivity) context;
                    live.playChannel(stream, clicked, stream.getStream_id(), stream.getName(), live.streamId == stream.getStream_id());
                } else {
                    ((CatchUpActivity) context).fetchStreamDataTable(stream, 0, stream.getStream_id(), stream.getName(), false);
                }
            }
        });
        if (role == LIVE) {
            // A long press opens the channel menu (StreamMenuListener kind 3) on the shown list.
            final ChannelViewHolder row = new ChannelViewHolder(holder.view);
            row.favIcon = holder.favIcon;
            holder.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The menu reads the inherited streams field, so that field is pointed at the
                    // list shown now, possibly filtered. The position is also read at press time,
                    // not at bind time, for the same reason.
                    streams = (ArrayList<LiveStreamGetterSetter>) items;
                    return new StreamMenuListener(StreamAdapter.this, row, null, holder.getAdapterPosition(), 3).onLongClick(view);
                }
            });
        }
    }

    void showImage(ScrollFocusHolder holder, String url) {
        // A null or empty URL skips the loader and shows the placeholder directly; a failed load
        // falls back to the same placeholder.
        if (url != null && !url.isEmpty()) {
            ImageRequest request = ImageLoader.instance.with(context).load(url);
            request.placeholderResId = R.drawable.f2_poster_placeholder;
            request.errorResId = R.drawable.f2_poster_placeholder;
            request.into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.f2_poster_placeholder);
        }
    }

    /** Narrows the channel list to the names containing the text; an empty text shows them all. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on the trimmed text: "news" keeps
                // both "World News" and "News 24".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList matches = new ArrayList();
                // Runs on the filter's worker thread and reads the static sourceList; with no
                // source set, the result is empty.
                List source = sourceList == null ? new ArrayList() : sourceList;
                for (Object item : source) {
                    // Any item that is not a channel is read as a movie.
                    String name = item instanceof LiveStreamGetterSetter
                            ? ((LiveStreamGetterSetter) item).getName() : ((MovieStreamsGetterSetter) item).getName();
                    // An empty query keeps every item; an item without a name never matches a
                    // non-empty query.
                    if (query.isEmpty() || (name != null && name.toLowerCase().contains(query))) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // isFiltered is decided from the untrimmed text, so text made only of spaces sets
                // it even though every item matched.
                currentFilter = constraint == null ? null : constraint.toString();
                isFiltered = currentFilter != null && !currentFilter.isEmpty();
                // Only items is replaced; sourceList keeps the full list for the next search.
                items = (List) results.values;
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        };
    }
}
