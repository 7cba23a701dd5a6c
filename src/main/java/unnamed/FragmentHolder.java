/*
 * Shows a movie's cast as rows of photo, name and character, or simply holds an owner object for
 * row click listeners. The rows come from the static items list: onBindViewHolder reads it by
 * position and getItemCount returns its size. CastRow caches the three views of each inflated row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Two roles, told apart by the constructor: with the movie details screen it is the cast row's
 * adapter over {@code items} (TMDB cast entries: name, character, profile_path); with any other
 * owner (a downloads fragment, a feedback screen) it holds that owner in {@code fragment} for the
 * row click listeners.
 */
public final class FragmentHolder extends RecyclerView.Adapter<FragmentHolder.CastRow> {
    /**
     * Static, so every instance shares one list: filling it for one movie changes what all
     * adapters show. Each entry must be a JSONObject.
     */
    public static ArrayList items = new ArrayList();

    public final Object fragment;

    public FragmentHolder(MovieDetailActivity activity) {
        this.fragment = activity;
    }

    public FragmentHolder(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CastRow onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new CastRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f2_cast, parent, false));
    }

    @Override
    public void onBindViewHolder(CastRow row, int position) {
        JSONObject actor = (JSONObject) items.get(position);
        // optString returns an empty string for a missing key, so a missing name or character
        // shows as blank text.
        row.name.setText(actor.optString("name"));
        row.role.setText(actor.optString("character"));
        String photo = actor.optString("profile_path");
        // A JSON null reaches here from optString as the text "null", so both that and an empty
        // path fall back to the placeholder.
        if (!photo.isEmpty() && !photo.equals("null")) {
            // The profile path is appended directly to the fixed TMDB w185 image base, so it must
            // start with its own slash.
            ImageRequest request = ImageLoader.instance.with(row.itemView.getContext()).load("https://image.tmdb.org/t/p/w185" + photo);
            request.placeholderResId = R.drawable.f2_poster_placeholder;
            // The placeholder shows both while the image loads and when the load fails.
            request.errorResId = R.drawable.f2_poster_placeholder;
            request.into(row.photo);
        } else {
            // Set explicitly because rows are recycled and would otherwise keep the previous
            // actor's photo.
            row.photo.setImageResource(R.drawable.f2_poster_placeholder);
        }
    }

    public static final class CastRow extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView name;
        public final TextView role;

        public CastRow(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_f2_cast_photo);
            name = itemView.findViewById(R.id.tv_f2_cast_name);
            role = itemView.findViewById(R.id.tv_f2_cast_role);
        }
    }
}
