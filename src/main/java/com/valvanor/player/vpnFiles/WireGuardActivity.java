/*
 * Lists the stored WireGuard profiles and lets the user add one by URL, or connect and disconnect
 * by tapping. Database reads and HTTP downloads run on background threads and post their results
 * back to the UI thread. Downloaded text is parsed as a WireGuard Config before BackgroundTask is
 * posted to store it. The activity itself is the Tunnel handed to GoBackend, so tunnelName is set
 * just before every setState call. The connected profile's name in shared preferences decides the
 * status text and whether a tap connects or disconnects.
 */
package com.valvanor.player.vpnFiles;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.player.R;
import com.valvanor.player.utility.BaseActivity;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.BackgroundTask;

/**
 * WireGuard screen: the WireGuard profiles of the VPN database. A profile is added by downloading
 * its configuration from a URL (BackgroundTask stores it); a click brings the tunnel up or down
 * through the WireGuard backend. The connected profile's name is kept in WireGuardPreference.
 */
public class WireGuardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Tunnel {

    /** BackgroundTask type of the WireGuard profile download (its default branch). */
    public static final int TASK_WG_PROFILE = 11;

    /**
     * Rows from the last load, in list order, so the position of an item click indexes directly
     * into this list.
     */
    public List profiles = new ArrayList();
    public WgProfileDao profileDao;
    public View progressView;
    public ListView profileList;
    public TextView statusText;
    public Button disconnectButton;
    public EditText urlField;
    public GoBackend backend;
    /**
     * Returned by getName as the tunnel's name; it is set to the target profile's name right
     * before each setState call.
     */
    public String tunnelName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wireguard);
        progressView = findViewById(R.id.pb_wg_download);
        profileList = (ListView) findViewById(R.id.lv_wg_profiles);
        statusText = (TextView) findViewById(R.id.tv_wg_status);
        disconnectButton = (Button) findViewById(R.id.btn_wg_disconnect);
        urlField = (EditText) findViewById(R.id.et_wg_url);
        findViewById(R.id.btn_back_wg).setOnClickListener(this);
        findViewById(R.id.btn_wg_download).setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        profileList.setOnItemClickListener(this);
        backend = new GoBackend(this);
        profileDao = VpnDatabase.getInstance(this).wgProfileDao();
        updateStatus();
        loadProfiles();
        if (AppState.isTv) {
            profileList.requestFocus();
        }
    }

    /**
     * Reads the WireGuard profiles off the main thread, then shows them.
     */
    public final void loadProfiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getAll runs on this worker thread so that database access stays off the main
                // thread.
                final List loaded = profileDao.getAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProfiles(loaded);
                    }
                });
            }
        }, "wg-profiles").start();
    }

    public final void showProfiles(List loaded) {
        // The activity may have been finished while the read was running; in that case its views
        // are left untouched.
        if (isFinishing()) {
            return;
        }
        profiles = loaded;
        ArrayList<String> names = new ArrayList<>();
        for (Object profile : profiles) {
            WgProfile wgProfile = (WgProfile) profile;
            // String concatenation turns a null name or endpoint into the text null rather than
            // failing.
            names.add(wgProfile.getProfileName() + "  (" + wgProfile.getEndpoint() + ")");
        }
        profileList.setAdapter(new ArrayAdapter<>(this, R.layout.item_player_choice, R.id.item_text, names));
        findViewById(R.id.tv_wg_empty).setVisibility(profiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final String connectedProfileName() {
        // The empty-string default means no tunnel is recorded as connected; onItemClick writes
        // this key and disconnect removes it.
        String name = getSharedPreferences("WireGuardPreference", MODE_PRIVATE).getString("wg_connected_profile_name", "");
        return name == null ? "" : name;
    }

    public final void updateStatus() {
        String connected = connectedProfileName();
        statusText.setText(connected.isEmpty() ? getString(R.string.vpn_not_connected) : getString(R.string.vpn_connected_to, connected));
        disconnectButton.setVisibility(connected.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back_wg) {
            finish();
        } else if (id == R.id.btn_wg_download) {
            download(urlField.getText().toString().trim());
        } else if (id == R.id.btn_wg_disconnect) {
            disconnect();
        }
    }

    /**
     * Downloads a configuration off the main thread; a valid one is stored by BackgroundTask
     * under the URL's file name, with the peer's endpoint.
     */
    public final void download(final String url) {
        // A field that is blank after trimming starts no download and shows no progress.
        if (url.isEmpty()) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    StringBuilder text = new StringBuilder();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        text.append(new String(buffer, 0, n, "UTF-8"));
                    }
                    in.close();
                    connection.disconnect();
                    String configText = text.toString();
                    // Parsing first means text that is not a valid WireGuard configuration throws
                    // here and reaches the error toast instead of being stored; the parsed Config
                    // also supplies the endpoint that is stored with it.
                    Config config = Config.parse(new ByteArrayInputStream(configText.getBytes("UTF-8")));
                    String name = profileNameFromUrl(url);
                    // On success, this thread does not hide progressView; only the failure path
                    // below does.
                    runOnUiThread(new BackgroundTask(WireGuardActivity.this, name, configText, config.endpoint, TASK_WG_PROFILE));
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setVisibility(View.GONE);
                            Toast.makeText(WireGuardActivity.this, getString(R.string.vpn_wg_download_failed, e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }, "wg-download").start();
    }

    /**
     * The last path segment without a .conf suffix, e.g. "https://host/wg/home.conf" gives "home".
     */
    public static String profileNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.toLowerCase().endsWith(".conf")) {
            name = name.substring(0, name.length() - 5);
        }
        // A URL that leaves an empty last segment, such as one that is only slashes or only
        // ".conf", gets the name "wireguard". A URL with no slash is taken whole.
        return name.isEmpty() ? "wireguard" : name;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WgProfile profile = (WgProfile) profiles.get(position);
        // Tapping the profile recorded as connected disconnects it; tapping any other profile
        // brings that profile up.
        if (profile.getProfileName().equals(connectedProfileName())) {
            disconnect();
            return;
        }
        try {
            Config config = Config.parse(new ByteArrayInputStream(profile.getConfigData().getBytes("UTF-8")));
            // tunnelName is set before setState so that getName reports this profile's name to the
            // backend during the call.
            tunnelName = profile.getProfileName();
            backend.setState(this, Tunnel.State.UP, config);
            // The name is stored only after setState returns without throwing, so a failed connect
            // leaves the previous record in place; commit writes synchronously.
            getSharedPreferences("WireGuardPreference", MODE_PRIVATE).edit().putString("wg_connected_profile_name", profile.getProfileName()).commit();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.vpn_connect_failed, e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()), Toast.LENGTH_LONG).show();
        }
        // Runs on both the success and the failure path, so the status shown always matches the
        // preference.
        updateStatus();
    }

    public final void disconnect() {
        try {
            // The stored name becomes the tunnel's name for the DOWN call, which passes no config.
            tunnelName = connectedProfileName();
            backend.setState(this, Tunnel.State.DOWN, null);
        } catch (Exception e) {
            // The tunnel was not up.
        }
        // The record is removed even when setState threw, so the screen returns to not connected.
        getSharedPreferences("WireGuardPreference", MODE_PRIVATE).edit().remove("wg_connected_profile_name").commit();
        Toast.makeText(this, getString(R.string.vpn_disconnected), Toast.LENGTH_SHORT).show();
        updateStatus();
    }

    @Override // com.wireguard.android.backend.Tunnel
    public String getName() {
        return tunnelName;
    }

    @Override // com.wireguard.android.backend.Tunnel
    public void onStateChange(Tunnel.State newState) {
    }
}
