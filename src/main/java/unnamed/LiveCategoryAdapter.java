/*
 * Gives live category adapters a context, a dialog slot and a density helper, and builds their
 * long-press menus in code. showMenu lays out a vertical list of icon-and-label rows and wires
 * each row to a StreamActionDialog carrying its index. It then shows the rows in a dark
 * AlertDialog stored on the host.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;

/**
 * Base of a live category list whose rows open the category long-press menu (StreamMenuListener
 * kind 2).
 */
public abstract class LiveCategoryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public Dialog dialog;

    /**
     * Converts dp to pixels by the screen density, truncating toward zero: 8 dp at density 2.75
     * gives 22 px. The context field must be set before this is called.
     */
    public final int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows a titled menu with one row per label; row i hands i to the listener.
     */
    public static void showMenu(LiveCategoryAdapter host, String title, int[] icons, String[] labels, Object listener) {
        Context ctx = host.context;
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(host.dp(4), host.dp(8), host.dp(4), host.dp(8));
        // icons must have at least labels.length entries, since icons[i] is read for every label.
        for (int i = 0; i < labels.length; i++) {
            LinearLayout itemRow = new LinearLayout(ctx);
            itemRow.setOrientation(LinearLayout.HORIZONTAL);
            itemRow.setGravity(Gravity.CENTER_VERTICAL);
            itemRow.setPadding(host.dp(24), host.dp(14), host.dp(24), host.dp(14));
            TypedValue outValue = new TypedValue();
            // Resolves the theme's selectable background so each row shows press and focus
            // feedback.
            ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            itemRow.setBackgroundResource(outValue.resourceId);
            itemRow.setClickable(true);
            itemRow.setFocusable(true);
            ImageView iconView = new ImageView(ctx);
            iconView.setImageResource(icons[i]);
            iconView.setColorFilter(ColorUtil.getColor(ctx, R.color.white));
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(host.dp(22), host.dp(22));
            iconLp.setMarginEnd(host.dp(16));
            iconView.setLayoutParams(iconLp);
            itemRow.addView(iconView);
            TextView lbl = new TextView(ctx);
            lbl.setText(labels[i]);
            lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            lbl.setTextColor(ColorUtil.getColor(ctx, R.color.white));
            itemRow.addView(lbl);
            layout.addView(itemRow);
            // StreamActionDialog kind 3 gets the row index i along with the listener, which is how
            // the listener learns which label was chosen.
            itemRow.setOnClickListener(new StreamActionDialog(host, listener, i, 3));
        }
        // Each call replaces host.dialog with the newly built dialog.
        host.dialog = new AlertDialog.Builder(ctx, R.style.DarkAlertDialog)
                .setTitle(title)
                .setView(layout)
                .create();
        host.dialog.show();
    }
}
