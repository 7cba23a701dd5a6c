/*
 * Builds a list of installed apps that can open a video stream and lets the user save one as an
 * external player. onCreate fills installedPlayers through loadInstalledPlayers, then shows their
 * names in the same order, so a clicked position indexes straight into installedPlayers. A click
 * checks the saved external players by package, saves a new one through Analytics and moves on to
 * AddedExternalPlayerActivity. The back button also goes there.
 */
package com.valvanor.player.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valvanor.player.GetterSetter.AppInfo;
import com.valvanor.player.R;
import com.valvanor.player.utility.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AppState;

/**
 * Lists the installed apps that can play a video stream; picking one saves it as an external
 * player and returns to the external player list.
 */
public class ExternalPlayerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Resolved players in list order. The adapter's rows are built from this list once in
     * onCreate, so the list must not change afterwards unless the adapter is rebuilt.
     */
    public final ArrayList<AppInfo> installedPlayers = new ArrayList<>();
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_external_player);
        findViewById(R.id.btn_back_external).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_installed_players);

        loadInstalledPlayers();
        ArrayList<String> names = new ArrayList<>();
        for (AppInfo appInfo : installedPlayers) {
            names.add(appInfo.getAppName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_player_choice, R.id.item_text, names));
        listView.setOnItemClickListener(this);
        // The empty notice shows only when no app other than this one resolved the intent.
        findViewById(R.id.tv_empty_players).setVisibility(installedPlayers.isEmpty() ? View.VISIBLE : View.GONE);
        // On TV the list takes focus so the D-pad can move through it at once.
        if (AppState.isTv) {
            listView.requestFocus();
        }
    }

    /**
     * Apps that answer a video view intent, by package, without this app itself.
     */
    public final void loadInstalledPlayers() {
        // Cleared first so that a second call replaces the list instead of appending to it.
        installedPlayers.clear();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("http://localhost/stream.m3u8"), "video/*");
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        // One app can export several activities for the intent, and seen keeps only the first per
        // package. For example, two matching activities of one package give one entry.
        ArrayList<String> seen = new ArrayList<>();
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            // When the label is null, the package name is shown instead.
            CharSequence label = info.loadLabel(packageManager);
            installedPlayers.add(new AppInfo(label != null ? label.toString() : pkg, pkg));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly because the adapter's names were built from installedPlayers
        // in the same order.
        AppInfo appInfo = installedPlayers.get(position);
        Analytics analytics = new Analytics(this);
        // Duplicates are judged by package name only, so an app saved earlier under another label
        // is still refused. The cast expects getExternalPlayers to hold AppInfo objects.
        for (Object saved : analytics.getExternalPlayers()) {
            if (appInfo.getPkgName().equals(((AppInfo) saved).getPkgName())) {
                Toast.makeText(this, getString(R.string.external_player_exists), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        analytics.addExternalPlayer(appInfo.getAppName(), appInfo.getPkgName());
        Toast.makeText(this, getString(R.string.external_player_added), Toast.LENGTH_SHORT).show();
        // After a save the user lands on the saved list and this screen finishes, so Back does not
        // return to the picker.
        startActivity(new Intent(this, AddedExternalPlayerActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, AddedExternalPlayerActivity.class));
        finish();
    }
}
