/*
 * Builds ExoPlayer renderers for the live screen. The constructor picks the decoder selector from
 * one activity and hands a new AudioSyncState to the other. The audio sink wrapper then reads
 * delayUs from that shared state each time the player asks for the audio position, so changes take
 * effect during playback. Because ExoPlayer times video against the audio clock, moving that clock
 * forward moves the sound relative to the picture.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.ForwardingAudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Renderers of the live player: decoders are chosen by the screen's decoder mode, and the audio
 * sink applies the screen's audio sync delay: its clock runs ahead by the delay, so the picture is
 * shown that much earlier than the sound (a positive delay makes the sound come later).
 */
public final class LiveRenderersFactory extends DefaultRenderersFactory {
    public final ChannelLiveActivity activity;
    public final AudioSyncState syncState;

    /**
     * The codec selector comes from codecOwner, while the sync state and the activity field belong
     * to syncOwner.
     */
    public LiveRenderersFactory(Context context, ChannelLiveActivity codecOwner, ChannelLiveActivity syncOwner) {
        super(context);
        this.activity = syncOwner;
        this.syncState = new AudioSyncState();
        // Publishing the state on the activity lets the screen change delayUs on a sink that was
        // built earlier.
        syncOwner.audioSyncState = syncState;
        setMediaCodecSelector(ChannelLiveActivity.resolveCodecSelector(codecOwner, MediaCodecSelector.DEFAULT));
    }

    @Override
    protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput,
                                       boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
        AudioSink sink = super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams,
                enableOffload);
        if (sink == null) {
            // Returns null unchanged when the superclass builds no sink.
            return null;
        }
        return new ForwardingAudioSink(sink) {
            @Override
            public long getCurrentPositionUs(boolean sourceEnded) {
                long position = super.getCurrentPositionUs(sourceEnded);
                // The "not set" marker passes through untouched so the player still knows there is
                // no position yet.
                if (position == AudioSink.CURRENT_POSITION_NOT_SET) {
                    return position;
                }
                // For example, 2,000,000 µs plus a delay of 150,000 µs gives 2,150,000. A negative
                // delay near the start is clamped: 100,000 plus -300,000 gives 0.
                return Math.max(0L, position + syncState.delayUs);
            }
        };
    }
}
