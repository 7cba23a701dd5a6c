/*
 * One click listener class serves several screens, switching on kind to pick the action; activity
 * is cast to the concrete screen that kind expects, so a mismatched kind and activity throws
 * ClassCastException on click. The account refresh builds a player_api.php URL from the saved
 * credentials and the provider's base URL, queues a Volley request through RequestHolder, and on
 * the response stores the user_info fields and redraws the account screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.AccountInfoActivity;
import com.valvanor.player.Activities.LoginUsernamePasswordActivity;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.Activities.SplashActivity;

import org.json.JSONObject;

/**
 * Back, retry and refresh buttons; {@code kind} selects the screen:
 * 0 account info: refresh the account from the server; 5 episodes: logo (home);
 * 7-12 the multi-screen layouts: back; 13 season: play the next episode; 15 splash: retry.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public BackClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                refreshAccount((AccountInfoActivity) activity);
                return;
            case 5:
                MenuClickListener.openHome(activity);
                return;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                activity.onBackPressed();
                return;
            case 13: {
                SeasonActivity season = (SeasonActivity) activity;
                // The button does nothing when the season screen has no next episode.
                if (season.nextEpisode != null) {
                    season.onEpisodeClick(season.nextEpisode);
                }
                return;
            }
            case 15: {
                SplashActivity splash = (SplashActivity) activity;
                // A retry after login goes straight on to routing; otherwise the REST config is
                // fetched again.
                if (splash.isFromLogin) {
                    splash.routeAfterSplash();
                } else {
                    splash.fetchRestConfig();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Asks player_api.php for the account again and stores the user_info fields the account
     * screen shows, then redraws it.
     */
    static void refreshAccount(final AccountInfoActivity account) {
        // Missing credentials become empty strings, so a request is still sent.
        String username = AppPrefs.get(account).prefs.getString("username", "");
        String password = AppPrefs.get(account).prefs.getString("password", "");
        String url = SettingsPrefs.provider.settingsFor(account).getBaseUrl() + "/player_api.php?username=" + username + "&password=" + password;
        // The button is hidden while the spinner shows, so it can't be pressed again until the
        // response or error listener puts it back.
        account.refreshButton.setVisibility(View.INVISIBLE);
        account.refreshProgress.setVisibility(View.VISIBLE);
        ApiStringRequest request = new ApiStringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body without user_info throws here and skips the save; optString fills
                    // absent fields with empty strings.
                    JSONObject info = new JSONObject(response).getJSONObject("user_info");
                    AppPrefs.get(account).prefs.edit()
                            .putString("status", info.optString("status"))
                            .putString("is_trial", info.optString("is_trial"))
                            .putString("exp_date", LoginUsernamePasswordActivity.formatDate(info.opt("exp_date")))
                            .putString("created_at", LoginUsernamePasswordActivity.formatDate(info.opt("created_at")))
                            .putString("active_cons", info.optString("active_cons"))
                            .putString("max_connections", info.optString("max_connections"))
                            .apply();
                    account.bindAccountDetails();
                } catch (Exception ignored) {
                }
                // Placed after the try, so the button comes back whether parsing succeeded or
                // failed.
                account.refreshProgress.setVisibility(View.GONE);
                account.refreshButton.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                account.refreshProgress.setVisibility(View.GONE);
                account.refreshButton.setVisibility(View.VISIBLE);
            }
        });
        // Adding the request starts it; both listeners capture the account screen and update its
        // views when they run.
        RequestHolder.getInstance(account.getApplicationContext()).addRequest(request);
    }
}
