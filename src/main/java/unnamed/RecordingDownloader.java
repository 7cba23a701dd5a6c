/*
 * Copies the HTTP stream into the service's output file on whatever thread runs it, then closes
 * everything and stops the service unless a stop was requested. stopRequested and endTime are
 * checked before each read. A stop or deadline therefore takes effect within one read, which can
 * block for up to the 30 s read timeout.
 */
package unnamed;

import com.valvanor.player.RecordingService.RecordService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs on the recording thread: copies the stream at the URL into the service's output file until
 * the end time, a stop request or the end of the stream, then stops the service.
 */
public final class RecordingDownloader implements Runnable {
    public final RecordService service;
    public final String streamUrl;
    public final long endTime;

    public RecordingDownloader(RecordService service, String streamUrl, long endTime) {
        this.service = service;
        this.streamUrl = streamUrl;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = service.outputFile;
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(streamUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            in = connection.getInputStream();
            // The file is opened in append mode, so an existing file keeps its bytes and the new
            // data follows them.
            out = new FileOutputStream(file, true);
            byte[] buffer = new byte[16384];
            int read;
            while (!service.stopRequested && System.currentTimeMillis() < endTime
                    && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            // An error ends the copy without rethrowing; the file keeps whatever was written, and
            // the stop check below still runs.
            e.printStackTrace();
        } finally {
            RecordService.closeQuietly(out);
            RecordService.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!service.stopRequested) {
            service.stopSelf();
        }
    }
}
