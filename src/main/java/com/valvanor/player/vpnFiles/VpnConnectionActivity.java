/*
 * Lists OpenVPN servers and proxy profiles read on a background thread, and lets the user connect,
 * disconnect or pick a proxy. A server tap first checks VPN permission through VpnService.prepare;
 * when a system dialog is needed, the server waits in pendingServer until onActivityResult.
 * connect reads the configuration on a worker thread and posts onConnectResult to the main thread,
 * which stores the server name only on success. updateStatus re-reads both preference files each
 * time, so the status line, the disconnect button and the proxy line follow what is stored, not
 * any field.
 */
package com.valvanor.player.vpnFiles;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.player.R;
import com.valvanor.player.utility.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import unnamed.ActionClickListener;
import unnamed.AppState;
import unnamed.DialogClickListener;
import unnamed.MultiCallback;

/**
 * VPN screen: the OpenVPN servers of the VPN database (connect through OpenVPN, disconnect after
 * a confirmation) and the proxy profiles (the chosen one is saved in ProxyPreference). The
 * connected server's name is kept in VPNPreference, which the app clears at start.
 */
public class VpnConnectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code matched in onActivityResult; other request codes go to super and are then
     * ignored here.
     */
    public static final int VPN_PERMISSION_REQUEST = 70;

    /**
     * Raw lists of ServerFile and ProxyProfile. Their positions match the adapter rows built in
     * showProfiles one to one, and onItemClick relies on that.
     */
    public List servers = new ArrayList();
    public List proxies = new ArrayList();
    public ListView serverList;
    public ListView proxyList;
    public TextView statusText;
    public TextView proxyText;
    public Button disconnectButton;
    /** The server waiting for the VPN permission answer. */
    public ServerFile pendingServer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vpn_connection);
        statusText = (TextView) findViewById(R.id.tv_vpn_status);
        proxyText = (TextView) findViewById(R.id.tv_proxy_selected);
        disconnectButton = (Button) findViewById(R.id.btn_vpn_disconnect);
        serverList = (ListView) findViewById(R.id.lv_vpn_profiles);
        proxyList = (ListView) findViewById(R.id.lv_proxy_profiles);
        disconnectButton.setOnClickListener(this);
        findViewById(R.id.btn_back_vpn).setOnClickListener(this);
        findViewById(R.id.btn_open_wireguard).setOnClickListener(this);
        serverList.setOnItemClickListener(this);
        proxyList.setOnItemClickListener(this);
        // Status shows at once from preferences; the lists fill in later, when loading finishes.
        updateStatus();
        loadProfiles();
        // On TV, focus starts on the server list so D-pad navigation begins there.
        if (AppState.isTv) {
            serverList.requestFocus();
        }
    }

    /**
     * Reads the OpenVPN servers and proxy profiles from the VPN database off the main thread,
     * then shows them.
     */
    public final void loadProfiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both reads run on this background thread, and their results reach the main
                // thread together in a single post.
                VpnDatabase database = VpnDatabase.getInstance(VpnConnectionActivity.this);
                final List loadedServers = database.serverFileDao().getAll();
                final List loadedProxies = database.proxyProfileDao().getAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProfiles(loadedServers, loadedProxies);
                    }
                });
            }
        }, "vpn-profiles").start();
    }

    public final void showProfiles(List loadedServers, List loadedProxies) {
        // The load can finish after the screen has started closing; in that case nothing is shown.
        if (isFinishing()) {
            return;
        }
        // The lists are replaced before the adapters are built, so row positions line up with
        // servers and proxies.
        servers = loadedServers;
        proxies = loadedProxies;
        ArrayList<String> serverNames = new ArrayList<>();
        for (Object server : servers) {
            serverNames.add(((ServerFile) server).getCountryName());
        }
        ArrayList<String> proxyNames = new ArrayList<>();
        for (Object proxy : proxies) {
            ProxyProfile profile = (ProxyProfile) proxy;
            // Row label: the name, two spaces, then the type and host:port in parentheses.
            proxyNames.add(profile.getProfileName() + "  (" + profile.getProxyType() + " " + profile.getHost() + ":" + profile.getPort() + ")");
        }
        serverList.setAdapter(new ArrayAdapter<>(this, R.layout.item_player_choice, R.id.item_text, serverNames));
        proxyList.setAdapter(new ArrayAdapter<>(this, R.layout.item_player_choice, R.id.item_text, proxyNames));
        // The empty message depends only on the server list, not on the proxies.
        findViewById(R.id.tv_vpn_empty).setVisibility(servers.isEmpty() ? View.VISIBLE : View.GONE);
        updateStatus();
    }

    public final String connectedServerName() {
        String name = getSharedPreferences("VPNPreference", MODE_PRIVATE).getString("connected_server_name", "");
        // getString returns the default "" when the key is missing. A null value also becomes "",
        // so callers only need to test isEmpty.
        return name == null ? "" : name;
    }

    public final void updateStatus() {
        String connected = connectedServerName();
        // An empty name means not connected and also hides the disconnect button.
        statusText.setText(connected.isEmpty() ? getString(R.string.vpn_not_connected) : getString(R.string.vpn_connected_to, connected));
        disconnectButton.setVisibility(connected.isEmpty() ? View.GONE : View.VISIBLE);
        SharedPreferences proxyPrefs = getSharedPreferences("ProxyPreference", MODE_PRIVATE);
        String proxyName = proxyPrefs.getString("proxy_selected_profile_name", "");
        // Shows the stored proxy name, or the none text when it is missing or empty.
        proxyText.setText(proxyName == null || proxyName.isEmpty() ? getString(R.string.vpn_proxy_none) : getString(R.string.vpn_proxy_selected, proxyName));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back_vpn) {
            finish();
        } else if (id == R.id.btn_open_wireguard) {
            startActivity(new Intent(this, WireGuardActivity.class));
        } else if (id == R.id.btn_vpn_disconnect) {
            confirmDisconnect();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are routed by the list they come from; any tap not from the server list is treated
        // as a proxy tap.
        if (parent == serverList) {
            ServerFile server = (ServerFile) servers.get(position);
            // prepare returns null when this app already holds VPN permission, so connect starts
            // at once. Otherwise the returned intent opens the system dialog.
            Intent permission = VpnService.prepare(this);
            if (permission != null) {
                // Only one server can wait; a second tap before the answer replaces it.
                pendingServer = server;
                startActivityForResult(permission, VPN_PERMISSION_REQUEST);
            } else {
                connect(server);
            }
        } else {
            ProxyProfile profile = (ProxyProfile) proxies.get(position);
            // updateStatus below re-reads the stored proxy name after the selection is saved.
            new MultiCallback(this).saveProfileSelection(profile);
            Toast.makeText(this, getString(R.string.vpn_proxy_selected, profile.getProfileName()), Toast.LENGTH_SHORT).show();
            updateStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != VPN_PERMISSION_REQUEST) {
            return;
        }
        // A denied dialog, or a result that arrives with no server waiting (for example after the
        // activity was recreated), shows the denial toast.
        if (resultCode == RESULT_OK && pendingServer != null) {
            connect(pendingServer);
        } else {
            Toast.makeText(this, getString(R.string.vpn_permission_denied), Toast.LENGTH_SHORT).show();
        }
        // Cleared in every case, so a later result never connects an old server.
        pendingServer = null;
    }

    /**
     * Reads the server's .ovpn configuration (a local file, a URL, or the configuration text
     * itself) off the main thread and starts OpenVPN with the server's credentials.
     */
    public final void connect(final ServerFile server) {
        // Shown right away; updateStatus replaces it once the attempt returns.
        statusText.setText(getString(R.string.vpn_connecting, server.getCountryName()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // Both the configuration read and startVpn run off the main thread, and an
                    // exception from either becomes the failure text.
                    String config = readConfig(server.getFilePath());
                    OpenVpnApi.startVpn(VpnConnectionActivity.this, config, server.getCountryName(), server.getOvpnUserName(), server.getOvpnUserPassword());
                } catch (Exception e) {
                    // Falls back to the exception's class name when there is no message, so the
                    // toast always names a cause.
                    error = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                }
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onConnectResult(server, failure);
                    }
                });
            }
        }, "vpn-connect").start();
    }

    public final void onConnectResult(ServerFile server, String failure) {
        if (failure != null) {
            // On failure nothing is stored, so the status goes back to the previous server, or to
            // not connected.
            Toast.makeText(this, getString(R.string.vpn_connect_failed, failure), Toast.LENGTH_LONG).show();
        } else {
            // commit writes synchronously, so updateStatus below already reads the new name.
            getSharedPreferences("VPNPreference", MODE_PRIVATE).edit().putString("connected_server_name", server.getCountryName()).commit();
        }
        updateStatus();
    }

    public static String readConfig(String path) throws Exception {
        // A null or empty path throws, and connect shows "no configuration" in the failure toast.
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("no configuration");
        }
        InputStream in;
        HttpURLConnection connection = null;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
        } else if (new File(path).isFile()) {
            in = new FileInputStream(path);
        } else {
            // A string that is neither a URL nor an existing file is returned as the configuration
            // itself.
            return path;
        }
        StringBuilder text = new StringBuilder();
        byte[] buffer = new byte[8192];
        int n;
        // Stops when read reports no more bytes and appends each chunk as UTF-8 text.
        while ((n = in.read(buffer)) > 0) {
            text.append(new String(buffer, 0, n, "UTF-8"));
        }
        in.close();
        if (connection != null) {
            connection.disconnect();
        }
        return text.toString();
    }

    /**
     * Asks before disconnecting; Yes runs ActionClickListener's VPN kind, which closes the dialog
     * and calls disconnect().
     */
    public final void confirmDisconnect() {
        // A custom dialog whose window is made transparent, so only the layout's own box shows.
        Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setContentView(R.layout.playera_add_alert_box);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.tv_description)).setText(getString(R.string.vpn_disconnect_confirm, connectedServerName()));
        Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);
        Button noButton = (Button) dialog.findViewById(R.id.btn_no);
        yesButton.setText(getString(R.string.vpn_disconnect));
        yesButton.setOnClickListener(new ActionClickListener(16, this, dialog));
        noButton.setOnClickListener(new DialogClickListener(dialog, 21));
        dialog.show();
        // Focus starts on No, so pressing select right away keeps the connection.
        noButton.requestFocus();
    }

    public final void disconnect() {
        try {
            // Errors from stop are ignored, so the rest of the teardown always runs.
            OpenVPNThread.stop();
        } catch (Exception e) {
            // Nothing is running.
        }
        OpenVPNService.setDefaultStatus();
        OpenVpnApi.stopVpn();
        // The saved name is removed whether or not OpenVPN was running, so updateStatus then shows
        // not connected.
        getSharedPreferences("VPNPreference", MODE_PRIVATE).edit().remove("connected_server_name").commit();
        Toast.makeText(this, getString(R.string.vpn_disconnected), Toast.LENGTH_SHORT).show();
        updateStatus();
    }
}
