/*
 * Signs a user in against the provider's player_api.php with a username and password. onClick
 * checks the inputs and the stored base URL, disables the button and queues a GET through
 * RequestHolder. The answer goes to onLoginResponse, which lets storeUserInfo decide and store,
 * then either restarts the splash or shows an error. showError is the only path that re-enables
 * the login button, so every failure branch goes through it. storeUserInfo and formatDate are
 * static and take a Context, so they need no instance of this screen.
 */
package com.valvanor.player.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ApiStringRequest;
import unnamed.AppPrefs;
import unnamed.ConfigHelper;
import unnamed.ImageLoader;
import unnamed.RequestHolder;
import unnamed.SettingsPrefs;

/**
 * Sign-in with the provider's username and password. The provider (player_api.php) decides; an
 * accepted account is stored where the other screens read it and the splash starts again with
 * isFromLogin, which loads the provider's data.
 */
public class LoginUsernamePasswordActivity extends Activity implements View.OnClickListener {

    public EditText usernameInput, passwordInput;
    public TextView errorText;
    public ProgressBar progressBar;
    public Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_username_password);

        ImageView logo = findViewById(R.id.iv_logo);
        // An empty logo URL falls back to the bundled logo drawable.
        String logoUrl = SettingsPrefs.provider.settingsFor(getApplicationContext()).getLogoUrl();
        if (!logoUrl.isEmpty()) {
            ImageLoader.instance.with(this).load(logoUrl).into(logo);
        } else {
            logo.setImageResource(R.drawable.logo);
        }

        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        errorText = findViewById(R.id.tv_login_error);
        progressBar = findViewById(R.id.progress_login);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // Focus starts in the username field.
        usernameInput.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so input of only spaces counts as empty, and surrounding spaces
        // are never sent or stored.
        final String username = usernameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        if (username.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.login_empty_fields));
            return;
        }
        // Checked before any network work; without a base URL there is nowhere to send the
        // request.
        String baseUrl = SettingsPrefs.provider.settingsFor(getApplicationContext()).getBaseUrl();
        if (baseUrl.isEmpty()) {
            showError(getString(R.string.login_no_server));
            return;
        }
        // The button is disabled so a second tap cannot queue another request while this one runs.
        // showError re-enables it on every failure path.
        errorText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loginButton.setEnabled(false);

        // The trimmed credentials go into the query string as they are. For example, a base URL
        // plus user u and password p gives base/player_api.php?username=u&password=p.
        String url = baseUrl + "/player_api.php?username=" + username + "&password=" + password;
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // username and password are the final locals captured above, so they are the
                // values that were sent, not whatever the fields hold now.
                onLoginResponse(username, password, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The provider answers refused credentials with an error status on some panels.
                if (error.networkResponse != null && (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 403)) {
                    showError(getString(R.string.login_invalid_credentials));
                } else {
                    showError(getString(R.string.login_server_error));
                }
            }
        });
        ConfigHelper.setRetry(30000, 0, 1.0f, request);
        // The answer arrives later through one of the two listeners above; until then the progress
        // bar stays visible.
        RequestHolder.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * A successful HTTP answer can still be a refusal. storeUserInfo returns false unless
     * user_info.auth is 1, and that case shows the same message as a 401 or 403.
     */
    public void onLoginResponse(String username, String password, String response) {
        if (!storeUserInfo(this, username, password, response)) {
            showError(getString(R.string.login_invalid_credentials));
            return;
        }
        // Progress is hidden here because showError does not run on success. The button stays
        // disabled while the screen finishes.
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("isFromLogin", true);
        startActivity(intent);
        finish();
    }

    /**
     * Common end of every failure: it hides the progress bar, re-enables the button that onClick
     * disabled and shows the message.
     */
    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        loginButton.setEnabled(true);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Stores an accepted account (user_info.auth == 1) from the provider's answer under the keys
     * the other screens read: the credentials, status, trial flag, dates, connections and the
     * server's time zone. Returns false, storing nothing, when the provider refused them.
     */
    public static boolean storeUserInfo(Context context, String username, String password, String response) {
        try {
            JSONObject root = new JSONObject(response);
            // optJSONObject gives null when user_info is missing or is not an object, and optInt
            // gives 0 when auth is absent. So an answer such as {"user_info":{"auth":0}}, or one
            // with no user_info, returns before the editor is opened.
            JSONObject userInfo = root.optJSONObject("user_info");
            if (userInfo == null || userInfo.optInt("auth", 0) != 1) return false;
            JSONObject serverInfo = root.optJSONObject("server_info");
            // All keys go into one editor that is applied once, so the previously stored values
            // are replaced together.
            SharedPreferences.Editor editor = AppPrefs.get(context).prefs.edit();
            editor.putString("username", username);
            editor.putString("password", password);
            editor.putString("status", userInfo.optString("status", ""));
            // is_trial and active_cons default to "0", while status and max_connections default to
            // an empty string.
            editor.putString("is_trial", userInfo.optString("is_trial", "0"));
            editor.putString("exp_date", formatDate(userInfo.opt("exp_date")));
            editor.putString("created_at", formatDate(userInfo.opt("created_at")));
            editor.putString("active_cons", userInfo.optString("active_cons", "0"));
            editor.putString("max_connections", userInfo.optString("max_connections", ""));
            // Marks the stored account as a username and password login rather than an activation
            // code one.
            editor.putBoolean("isActivationCode", false);
            // The time zone is written only when server_info is present; otherwise the value
            // stored earlier stays.
            if (serverInfo != null) editor.putString("timezone", serverInfo.optString("timezone", ""));
            editor.apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The provider sends dates as Unix seconds; a missing or null one (no expiry) gives "".
     */
    public static String formatDate(Object seconds) {
        // A JSON null arrives from opt as JSONObject.NULL, not as Java null, so both are checked.
        if (seconds == null || JSONObject.NULL.equals(seconds)) return "";
        try {
            // Numbers and numeric strings both pass through String.valueOf and trim. The date uses
            // the device's default time zone with English month names; for example, 86400 gives
            // "02 Jan 1970" where that zone is UTC.
            long value = Long.parseLong(String.valueOf(seconds).trim());
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(value * 1000L));
        } catch (NumberFormatException e) {
            // A value that is not a whole number, such as an already formatted date, is returned
            // unchanged.
            return String.valueOf(seconds);
        }
    }
}
