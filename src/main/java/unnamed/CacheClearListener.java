/*
 * On click, empties the shared image cache map, deletes every file under the settings screen's
 * cache directory, resets the count text to zero and shows a toast. Every kind takes this path,
 * since the switch has only a default branch; target must be a SettingActivity and view, when
 * given, a TextView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.R;

import java.io.File;
import java.util.HashMap;

/**
 * Clear-cache button. Kind 9 empties the TMDB image cache map and the files in the app's cache
 * folder, then shows the new entry count in the given text view.
 */
public final class CacheClearListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object view;

    public CacheClearListener(int kind, Object target, Object view) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            default:
                SettingActivity settingActivity = (SettingActivity) this.target;
                HashMap hashMap = ImageCacheHolder.getInstance().cache;
                if (hashMap != null) {
                    hashMap.clear();
                }
                deleteContents(settingActivity.getCacheDir());
                if (this.view != null) {
                    ((TextView) this.view).setText(settingActivity.getString(R.string.settings_tmdb_cache_info, Integer.valueOf(0)));
                }
                Toast.makeText(settingActivity, settingActivity.getString(R.string.settings_cache_cleared), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public static void deleteContents(File dir) {
        // A null directory or an unreadable listing returns quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Folders stay, so the caches that own them keep working.
            if (f.isDirectory()) {
                // Recursion empties nested folders while keeping them, e.g. cache/a/b.jpg is
                // deleted but cache/a stays.
                deleteContents(f);
            } else {
                f.delete();
            }
        }
    }
}
