/*
 * Records a stream to a file in a foreground service, with the download running on its own thread.
 * onStartCommand posts an ongoing notification and reads the stream URL, file name and duration
 * from the intent. It saves the file name, start time and duration under the "recording_state"
 * preferences, builds the output file, and starts a RecordingDownloader thread with the URL and
 * end time. onDestroy sets stopRequested, waits briefly for that thread, then clears the saved
 * state.
 */
package com.valvanor.player.RecordingService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.valvanor.player.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import unnamed.AppPreferences;
import unnamed.DownloadedVideoFragment;
import unnamed.ForegroundHelper;
import unnamed.NotificationHelper;
import unnamed.RecordingDownloader;

public class RecordService extends Service {
    /**
     * Volatile so the true written in onDestroy is seen by other threads without locking.
     */
    public volatile boolean stopRequested = false;
    public String fileName;
    public int durationMin;
    public long startTimeMillis;
    public Thread recordingThread;
    public File outputFile;

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Closes c only when it is non-null, and swallows any IOException from the close.
     */
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        stopRequested = true;
        if (recordingThread != null && recordingThread.isAlive()) {
            try {
                // Waits at most 2000 ms; if the thread is still running after that, destruction
                // goes on without it.
                recordingThread.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
        // Removes the same three keys onStartCommand writes, so the saved state shows no active
        // recording once the service is gone.
        getSharedPreferences("recording_state", Context.MODE_PRIVATE)
                .edit()
                .remove("active_file")
                .remove("active_start")
                .remove("active_duration_min")
                .apply();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service works only through start commands.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26), so earlier versions skip
        // creating one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && nm != null) {
            NotificationChannel channel = NotificationHelper.createRecordingChannel(
                    getString(R.string.recording_notification_channel)
            );
            NotificationHelper.setLightColorRed(channel);
            nm.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "recording_channel");
        builder.setSmallIcon(R.drawable.ic_img);
        builder.setContentTitle(getString(R.string.recording_notification_title));
        builder.setContentText(getString(R.string.recording_notification_text));
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setColor(Color.parseColor("#3F5996"));
        Notification notification = builder.build();

        // Foreground is entered before the intent checks below, so even the early-exit paths have
        // posted the notification before stopSelf.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForegroundCompat(this, notification);
        } else {
            startForeground(23, notification);
        }

        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String streamUrl = intent.getStringExtra("stream_url");
        fileName = intent.getStringExtra("file_name");
        String durationStr = intent.getStringExtra("duration_min");

        // Falls back to 60 minutes when the extra is missing or not an integer, such as "abc"; "
        // 90 " is trimmed and parsed as 90.
        int duration = 60;
        if (durationStr != null) {
            try {
                duration = Integer.parseInt(durationStr.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        durationMin = duration;

        if (streamUrl == null || streamUrl.isEmpty() || fileName == null || fileName.isEmpty()) {
            Toast.makeText(this, getString(R.string.recording_invalid_params), Toast.LENGTH_LONG).show();
            stopSelf();
            return START_NOT_STICKY;
        }

        startTimeMillis = System.currentTimeMillis();
        getSharedPreferences("recording_state", Context.MODE_PRIVATE)
                .edit()
                .putString("active_file", fileName)
                .putLong("active_start", startTimeMillis)
                .putInt("active_duration_min", durationMin)
                .apply();

        // The 60L forces long arithmetic so large minute counts do not overflow int; for 90
        // minutes the end is startTimeMillis + 5,400,000 ms.
        long expectedEndTime = startTimeMillis + (durationMin * 60L * 1000L);
        // The base directory comes from the "path" preference, or else the Movies folder under the
        // download folder.
        String baseDirStr = AppPreferences.getInstance(this).prefs.getString("path", new File(DownloadedVideoFragment.downloadFolder(this), "Movies").getPath());

        String outName = fileName;
        String lower = outName.toLowerCase();
        // The check is case-insensitive: "news" becomes "news.ts", while "clip.MP4" is kept
        // unchanged.
        if (!lower.endsWith(".ts") && !lower.endsWith(".mp4")) {
            outName = outName + ".ts";
        }

        outputFile = new File(baseDirStr, outName);

        Toast.makeText(this, getString(R.string.recording_starting_service), Toast.LENGTH_SHORT).show();

        RecordingDownloader downloader = new RecordingDownloader(this, streamUrl, expectedEndTime);
        // The download runs off the main thread; the service passes itself, the URL and the end
        // time to the downloader.
        recordingThread = new Thread(downloader, "RecordingDownloader");
        recordingThread.start();

        // Not sticky: after killing the process, the system does not recreate the service unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }
}
