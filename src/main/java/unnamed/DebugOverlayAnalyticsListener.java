/*
 * ExoPlayer analytics listener that writes each event's data into the live channel activity's
 * fields and then has it redraw the debug text. Decoder name and format replace the old text.
 * Load, error and dropped-frame counts only grow, so they add up across events.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Feeds the live player's debug overlay: video decoder, format, loads, errors and dropped frames.
 */
public final class DebugOverlayAnalyticsListener implements AnalyticsListener {
    public final ChannelLiveActivity activity;

    public DebugOverlayAnalyticsListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {
        activity.decoderName = decoderName;
        activity.updateDebugInfo();
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
        // frameRate is Format.NO_VALUE (-1) when unknown, so the > 0 test leaves fps out. A
        // 1920x1080 stream at 25 fps reads video/avc 1920x1080 25.0fps.
        activity.formatName = format.sampleMimeType + " " + format.width + "x" + format.height
                + (format.frameRate > 0 ? " " + format.frameRate + "fps" : "");
        activity.updateDebugInfo();
    }

    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Counts every load start, manifest or media alike, so one playback can add many.
        activity.prepareCount++;
        activity.updateDebugInfo();
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        activity.errorCount++;
        activity.updateDebugInfo();
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        // ExoPlayer reports the frames dropped since its last report, so adding keeps a running
        // total.
        activity.droppedFrames += droppedFrames;
        activity.updateDebugInfo();
    }
}
