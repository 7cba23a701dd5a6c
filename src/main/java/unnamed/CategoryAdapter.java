/*
 * Adapter that turns a category list into clickable rows and sends the chosen category to the
 * hosting screen. Three constructors fix the role, and the role picks the row layout and the click
 * behaviour. A browse or catch-up click first moves the highlight in selectedPosition. It then
 * checks the category's lock flag and either asks for the PIN in askPin or goes straight to
 * select, which dispatches on the context's type. The search filter always works from categories,
 * writes its result into filteredCategories and clears the highlight.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.GetterSetter.CategoryGetterSetter;
import com.valvanor.player.GetterSetter.LockCat;
import com.valvanor.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list of the live, movie, series and catch-up screens, and the lock list of the
 * parental control fragments. The constructor form tells the roles apart:
 * no arguments - a browsing list whose screen sets the fields; a click selects the category on
 * that screen (the context's type tells which);
 * (catch-up screen, categories, callback) - a click filters the catch-up channels;
 * (context, lock entries) - a click locks or unlocks the category (LPTV_PREF, key = its id).
 * The shown list is {@code filteredCategories}; the search filter narrows it by name. A locked
 * category (LPTV_PREF, key = its id) asks for the PIN before it opens. On the live screen a long
 * press opens the category's menu (StreamMenuListener kind 2).
 */
public final class CategoryAdapter extends LiveCategoryAdapter<FocusableViewHolder> implements Filterable {
    /**
     * The three role values. The constructor sets the role once; onCreateViewHolder and
     * onBindViewHolder branch on it.
     */
    static final int BROWSE = 0;
    static final int CATCH_UP = 1;
    static final int LOCK = 2;

    public final int role;
    /**
     * categories is the full source list for the filter, and filteredCategories is what the rows
     * show. The catch-up and lock constructors put the same list object in both fields, and they
     * stay one object until the first publishResults replaces filteredCategories.
     */
    public List categories = new ArrayList();
    public List filteredCategories = new ArrayList();
    public Object categoryListener;
    public Object focusListener;
    public Object actionListener;
    public String username;
    public SettingsPrefs settings;
    /**
     * -1 means no row is highlighted. publishResults resets it to -1 because old positions no
     * longer match the new list.
     */
    public int selectedPosition = -1;

    /**
     * In the browse role both lists start empty, so the adapter shows zero rows until the hosting
     * screen fills the fields and context.
     */
    public CategoryAdapter() {
        this.role = BROWSE;
    }

    public CategoryAdapter(CatchUpActivity activity, ArrayList categories, Object callback) {
        this.role = CATCH_UP;
        this.context = activity;
        this.categories = categories;
        this.filteredCategories = categories;
        this.categoryListener = callback;
    }

    public CategoryAdapter(Context context, ArrayList lockCategories) {
        this.role = LOCK;
        this.context = context;
        this.categories = lockCategories;
        this.filteredCategories = lockCategories;
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as zero rows instead of failing.
        return filteredCategories == null ? 0 : filteredCategories.size();
    }

    @Override
    public FocusableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Lock rows use their own layout, which holds the check box that onBindViewHolder updates.
        int layout = role == LOCK ? R.layout.item_f2_lock_category : R.layout.item_f2_category;
        return new FocusableViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final FocusableViewHolder holder, int position) {
        final Object item = filteredCategories.get(position);
        if (role == LOCK) {
            // A lock row flips the item's flag, saves it under the category id and redraws the
            // box. No PIN is asked in this role.
            final LockCat lockCat = (LockCat) item;
            holder.name.setText(lockCat.getCategory_name());
            holder.lockBox.setChecked(lockCat.isLocked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockCat.setLocked(!lockCat.isLocked());
                    context.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit()
                            .putBoolean(lockCat.getCategory_id(), lockCat.isLocked()).apply();
                    holder.lockBox.setChecked(lockCat.isLocked());
                }
            });
            return;
        }
        holder.name.setText(categoryName(item));
        int count = categoryCount(item);
        holder.count.setText(count > 0 ? String.valueOf(count) : "");
        // The highlight is redrawn from selectedPosition on every bind, so notifyItemChanged is
        // enough to move it.
        holder.itemView.setSelected(position == selectedPosition);
        if (context instanceof ChannelLiveActivity) {
            // The long-press category menu is attached only when the adapter lives on the live
            // channel screen.
            holder.itemView.setOnLongClickListener(new StreamMenuListener(this, item, holder, position, 2));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because the one captured at bind can be stale
                // after inserts or filtering. NO_POSITION means the row is being removed, so the
                // click is ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // Both the old and the new row are redrawn so the highlight moves. For example,
                // with 2 highlighted and 5 clicked, rows 2 and 5 rebind.
                int previous = selectedPosition;
                selectedPosition = clicked;
                if (previous != -1) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(clicked);
                int categoryId = categoryId(filteredCategories.get(clicked));
                // The lock flag is looked up under the id as decimal text; for example, id 17
                // reads key "17". A missing key counts as unlocked. The highlight has already
                // moved at this point, so it stays on the row even if the PIN is then refused or
                // cancelled.
                if (context.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getBoolean(String.valueOf(categoryId), false)) {
                    askPin(clicked, categoryId);
                } else {
                    select(clicked, categoryId);
                }
            }
        });
    }

    /**
     * A locked category opens only after its PIN: the parental password set in the settings, or
     * else the provider's adult PIN.
     */
    void askPin(final int position, final int categoryId) {
        // The field takes digits only and hides them while typing.
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(context)
                .setTitle(R.string.f2_enter_pin)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored parental password is read each time OK is pressed. When it is
                        // empty and settings is set, the provider's adult PIN is used instead. The
                        // match is an exact string comparison.
                        String pin = context.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("parentalPassword", "");
                        if (pin.isEmpty() && settings != null) {
                            pin = settings.getAdultPin();
                        }
                        if (input.getText().toString().equals(pin)) {
                            select(position, categoryId);
                        } else {
                            Toast.makeText(context, context.getString(R.string.f2_wrong_pin), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Tells the screen which category was chosen. */
    void select(int position, int categoryId) {
        // The catch-up and live screens receive both the position and the id, while movies and
        // series receive only the id. Any other context type gets no call.
        if (context instanceof CatchUpActivity) {
            ((CatchUpActivity) context).filterStreams(position, categoryId);
        } else if (context instanceof ChannelLiveActivity) {
            ((ChannelLiveActivity) context).selectCategory(position, categoryId);
        } else if (context instanceof MovieStreamActivity) {
            ((MovieStreamActivity) context).selectCategory(categoryId);
        } else if (context instanceof SeriesCategoryActivity) {
            ((SeriesCategoryActivity) context).onCategorySelected(categoryId);
        }
    }

    /**
     * These helpers cast without checking. Only categoryName also accepts LockCat, which is what
     * lets the filter run in the lock role.
     */
    static int categoryId(Object item) {
        return ((CategoryGetterSetter) item).getCategory_id();
    }

    static String categoryName(Object item) {
        if (item instanceof CategoryGetterSetter) {
            return ((CategoryGetterSetter) item).getCategory_name();
        }
        return ((LockCat) item).getCategory_name();
    }

    static int categoryCount(Object item) {
        return ((CategoryGetterSetter) item).getCount();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so only publishResults touches the adapter's fields and views.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is trimmed and lower-cased, and a null or blank query keeps every
                // category. For example, "  Sport " becomes "sport" and matches "UK Sports".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList matches = new ArrayList();
                // Matching always starts from the full categories list, so a new query can widen
                // the result again rather than narrowing the previous one.
                for (Object item : categories) {
                    if (query.isEmpty() || categoryName(item).toLowerCase().contains(query)) {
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
                filteredCategories = (List) results.values;
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        };
    }
}
