/*
 * Holds a single AnalyticsListener callback for a ListenerSet to deliver later. The constructor
 * captures the event time, a payload and a type code, and invoke casts the listener and payload
 * and calls the matching callback. Codes 0 to 5 select video size, media metadata, cues, metadata,
 * playback parameters and player error in that order. The payload must have the class its code
 * expects, or invoke throws ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final Object payload;
    public final int eventType;

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onVideoSizeChanged(eventTime, (VideoSize) payload);
                break;
            case 1:
                ((AnalyticsListener) listener).onMediaMetadataChanged(eventTime, (MediaMetadata) payload);
                break;
            case 2:
                ((AnalyticsListener) listener).onCues(eventTime, (List) payload);
                break;
            case 3:
                ((AnalyticsListener) listener).onMetadata(eventTime, (Metadata) payload);
                break;
            case 4:
                ((AnalyticsListener) listener).onPlaybackParametersChanged(eventTime, (PlaybackParameters) payload);
                break;
            case 5:
                ((AnalyticsListener) listener).onPlayerError(eventTime, (ExoPlaybackException) payload);
                break;
            // Every unlisted code, such as 6 or -1, is delivered as an audio attributes change.
            default:
                ((AnalyticsListener) listener).onAudioAttributesChanged(eventTime, (AudioAttributes) payload);
                break;
        }
    }

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, Object payload, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.payload = payload;
    }
}
