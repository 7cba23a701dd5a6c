/*
 * Shows a single URL in an ExoPlayer that exists only while the activity is started. onCreate
 * reads the extras, fills the title and registers a VideoViewReceiver for the "media_control"
 * action. onStart builds the player with a redirect-following HTTP source and starts the item,
 * onStop releases it, and onDestroy unregisters the receiver. No position is recorded, so coming
 * back after onStop plays the URL from the beginning.
 */
package com.valvanor.player.Activities;

import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.valvanor.player.R;

import unnamed.NotificationHelper;
import unnamed.VideoViewReceiver;

/**
 * Plays one URL (extras "url" and "title"), such as a catch-up programme, full screen with the
 * player's controls; Back closes it.
 */
public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener, Player.Listener {
    /**
     * Null from onStop until the next onStart builds a new one.
     */
    public ExoPlayer player;
    public StyledPlayerView playerView;
    public TextView titleView;
    public String url;
    public String title;
    public VideoViewReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the screen on stops the display sleeping during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_view);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        playerView = (StyledPlayerView) findViewById(R.id.video_view_player);
        titleView = (TextView) findViewById(R.id.video_view_title);
        // A missing title extra shows as blank text rather than "null".
        titleView.setText(title != null ? title : "");
        ((ImageView) findViewById(R.id.video_view_back)).setOnClickListener(this);
        // The receiver is registered here and unregistered only in onDestroy, so it listens even
        // while playback is stopped.
        receiver = new VideoViewReceiver(this);
        // On API 33 and newer, registration goes through NotificationHelper; older versions
        // register directly. Both use the same "media_control" filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationHelper.registerVideoReceiver(this, receiver, new IntentFilter("media_control"));
        } else {
            registerReceiver(receiver, new IntentFilter("media_control"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Builds a player only when none exists and a URL was passed. Without a URL the screen
        // shows only the title and back button.
        if (player == null && url != null && !url.isEmpty()) {
            // Cross-protocol redirects are off by default in ExoPlayer's HTTP source. Turning them
            // on lets a redirect between http and https be followed.
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true);
            player = new ExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(this)
                            .setDataSourceFactory(new DefaultDataSource.Factory(this, httpFactory)))
                    .build();
            player.addListener(this);
            playerView.setPlayer(player);
            MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.parse(url));
            // Any URL containing ".m3u8", in any letter case, is marked as HLS, so the source
            // factory picks HLS even when the path does not end in that extension.
            if (url.toLowerCase().contains(".m3u8")) {
                item.setMimeType(MimeTypes.APPLICATION_M3U8);
            }
            player.setMediaItem(item.build());
            // Set before prepare, so playback starts as soon as enough is buffered.
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // The listener is removed before release, so no error callback reaches an activity
            // that has stopped.
            player.removeListener(this);
            player.release();
            player = null;
            // The view is detached so it holds no released player; onStart attaches the new one.
            playerView.setPlayer(null);
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // Cleared after unregistering, so a second onDestroy call cannot unregister it twice.
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The on-screen back button behaves exactly like the system Back key.
        onBackPressed();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The toast is the only reaction; the player view stays on screen.
        Toast.makeText(this, getString(R.string.player_error_playback), Toast.LENGTH_LONG).show();
    }
}
