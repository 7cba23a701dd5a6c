/*
 * Runs a timed download on a background thread and shows the throughput on screen. A click calls
 * startTest, which builds the request with testUrl, resets the views and hands the URL to measure
 * on a thread named "speed-test". measure downloads the whole response repeatedly, adds up bytes
 * and elapsed milliseconds, and posts progress and the final totals back through runOnUiThread to
 * showResult. The running flag is set before the thread starts and cleared only in showResult, so
 * start clicks during a test do nothing.
 */
package com.valvanor.player.Activities;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvanor.player.R;
import com.valvanor.player.utility.BaseActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.SettingsPrefs;

/**
 * Speed test: downloads the provider's live stream list from the configured server (config_pref
 * burl) with the saved account, repeating until about three seconds of transfer are measured,
 * and shows the average download speed.
 */
public class SpeetTestActivity extends BaseActivity implements View.OnClickListener {

    /** Minimum measuring time; short payloads are downloaded again until it is reached. */
    public static final long MIN_MEASURE_MS = 3000L;
    /**
     * Upper bound on rounds, so a tiny response cannot keep the loop going for long: ten rounds of
     * 100 ms each end the test at 1000 ms measured.
     */
    public static final int MAX_ROUNDS = 10;

    public TextView speedValue;
    public TextView statusText;
    public ProgressBar progressBar;
    public View startButton;
    /**
     * True from startTest until showResult; onClick starts nothing while it is set.
     */
    public volatile boolean running;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_speed_test);
        speedValue = (TextView) findViewById(R.id.tv_speed_value);
        statusText = (TextView) findViewById(R.id.tv_speed_status);
        progressBar = (ProgressBar) findViewById(R.id.pb_speed_test);
        startButton = findViewById(R.id.btn_start_speed_test);
        startButton.setOnClickListener(this);
        findViewById(R.id.btn_back_speed).setOnClickListener(this);
        // Focus starts on the start button so a remote or D-pad can press it at once.
        startButton.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // The back button closes the screen; any other click here is the start button, which
        // begins a test only when none is running.
        if (view.getId() == R.id.btn_back_speed) {
            finish();
        } else if (!running) {
            startTest();
        }
    }

    public final String testUrl() {
        String baseUrl = new SettingsPrefs(getApplicationContext(), 0).getBaseUrl();
        // An empty base URL means no server is set; startTest treats the empty result as that case
        // and shows a message instead of starting.
        if (baseUrl.isEmpty()) {
            return "";
        }
        String username = AppPrefs.get(this).prefs.getString("username", "");
        String password = AppPrefs.get(this).prefs.getString("password", "");
        // The saved account comes from AppPrefs, with empty defaults, and AppState.authSuffix is
        // appended after the action parameter.
        return baseUrl + "/player_api.php?username=" + username + "&password=" + password + "&action=get_live_streams" + AppState.authSuffix(this);
    }

    public final void startTest() {
        final String url = testUrl();
        if (url.isEmpty()) {
            statusText.setText(getString(R.string.speed_test_no_server));
            return;
        }
        // Set before the worker starts, so a second click cannot start a parallel test.
        running = true;
        speedValue.setText(getString(R.string.speed_test_idle_value));
        statusText.setText(getString(R.string.speed_test_running));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // Network I/O has to stay off the main thread; Android throws NetworkOnMainThreadException
        // otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {
                measure(url);
            }
        }, "speed-test").start();
    }

    /**
     * Runs on the worker thread; the result is posted back to the screen.
     */
    public final void measure(String url) {
        long bytes = 0;
        long elapsed = 0;
        String error = null;
        // One 16 KB buffer is reused for every round; the bytes are only counted, never kept.
        byte[] buffer = new byte[16384];
        try {
            // Stops after ten rounds or once at least 3000 ms are measured. For example, rounds of
            // 1200 ms each give three rounds and 3600 ms in total.
            for (int round = 0; round < MAX_ROUNDS && elapsed < MIN_MEASURE_MS; round++) {
                long start = System.nanoTime();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Caching is off, so every round goes to the network again.
                connection.setUseCaches(false);
                InputStream in = connection.getInputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes += n;
                }
                in.close();
                connection.disconnect();
                // Nanoseconds are converted to milliseconds. Each round's time includes connecting
                // and headers as well as the body.
                elapsed += (System.nanoTime() - start) / 1000000L;
                // Share of the minimum time reached, capped at 100. For example, 1500 ms gives
                // 1500 * 100 / 3000 = 50.
                final int progress = (int) Math.min(100, elapsed * 100 / MIN_MEASURE_MS);
                // Views may only be touched on the UI thread, so the value goes there in a final
                // local.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception ends all remaining rounds. The text is the exception's simple class
            // name, followed by ": " and the message when there is one.
            error = e.getClass().getSimpleName() + (e.getMessage() != null ? ": " + e.getMessage() : "");
        }
        final long totalBytes = bytes;
        // At least 1 ms, so showResult never divides by zero when no round finished.
        final long totalMs = Math.max(1, elapsed);
        final String failure = error;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResult(totalBytes, totalMs, failure);
            }
        });
    }

    public final void showResult(long bytes, long millis, String failure) {
        // Reset before the isFinishing check, so the flag and the bar are cleared even when the
        // screen is closing.
        running = false;
        progressBar.setVisibility(View.INVISIBLE);
        if (isFinishing()) {
            return;
        }
        // The error is shown only when nothing was read. Bytes read before a failure still produce
        // a speed.
        if (failure != null && bytes == 0) {
            speedValue.setText(getString(R.string.speed_test_idle_value));
            statusText.setText(getString(R.string.speed_test_failed, failure));
            return;
        }
        // Bits per second in millions. For example, 3,750,000 bytes in 3000 ms gives 30,000,000
        // bits / 1e6 = 30, divided by 3 s = 10 Mbps.
        double mbps = bytes * 8.0d / 1000000.0d / (millis / 1000.0d);
        speedValue.setText(getString(R.string.speed_test_value, mbps));
        statusText.setText(getString(R.string.speed_test_done, Formatter.formatShortFileSize(this, bytes), millis / 1000.0d));
    }
}
