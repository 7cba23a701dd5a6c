/*
 * Shows live categories in a RecyclerView for the EPG screen. allCategories keeps the full list
 * passed in, while categories is what is displayed and is replaced by filter. The selection is an
 * index into the full list, and each row compares its category's full-list index with it when
 * bound. A click moves the selection, redraws the affected rows and reports the row position and
 * category id to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list of the EPG screen. A click selects the row and tells the listener; filter()
 * narrows the rows to the names containing the text.
 */
public class EpgCategoryAdapter extends RecyclerView.Adapter<EpgCategoryAdapter.CategoryViewHolder> {
    public final Context context;
    public final List<LiveCategoryGetterSetter> allCategories;
    public List<LiveCategoryGetterSetter> categories;
    public final CategorySelectionListener listener;
    /**
     * Indexes allCategories, not the shown list; a row is drawn selected when its category sits at
     * this index.
     */
    public int selectedPosition = 3;

    public EpgCategoryAdapter(Context context, List<LiveCategoryGetterSetter> categories, CategorySelectionListener listener) {
        this.context = context;
        this.allCategories = categories;
        // Both fields start as the same list object; filter later replaces only categories.
        this.categories = categories;
        this.listener = listener;
    }

    public void filter(String query) {
        // Null or blank text restores the full list. Otherwise the trimmed, lower-cased query is
        // matched as a substring, so " NEW " becomes "new" and matches "News".
        if (query == null || query.trim().isEmpty()) {
            categories = allCategories;
        } else {
            String lower = query.trim().toLowerCase();
            categories = new ArrayList<>();
            for (LiveCategoryGetterSetter category : allCategories) {
                // Categories without a name never match a non-blank query.
                if (category.getCategory_name() != null && category.getCategory_name().toLowerCase().contains(lower)) {
                    categories.add(category);
                }
            }
        }
        // The whole list is redrawn because rows may have been removed or added anywhere.
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_epg_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final LiveCategoryGetterSetter category = categories.get(position);
        holder.name.setText(category.getCategory_name());
        // indexOf finds the category's position in the full list, which is what selectedPosition
        // stores.
        holder.itemView.setSelected(allCategories.indexOf(category) == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previous = selectedPosition;
                selectedPosition = allCategories.indexOf(category);
                notifyItemChanged(previous);
                notifyItemChanged(holder.getAdapterPosition());
                // The listener gets the position in the shown, possibly filtered, list together
                // with the category id.
                listener.onCategorySelected(holder.getAdapterPosition(), category.getCategory_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
