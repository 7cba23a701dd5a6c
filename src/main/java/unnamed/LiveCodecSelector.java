/*
 * Supplies ExoPlayer with the decoder list for a format, either as the platform reports it or
 * reordered by ChannelLiveActivity.codecRank. The selector doubles as its own comparator, which is
 * used only for kind 1.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.valvanor.player.Activities.ChannelLiveActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Decoder choice of the live player. Kind 1 ("software") puts the platform software decoders
 * first; kind 0 ("auto") keeps the platform order, hardware first, with the others as fallback.
 */
public final class LiveCodecSelector implements MediaCodecSelector, Comparator<MediaCodecInfo> {
    public final int kind;

    public LiveCodecSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder,
                                                boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> infos = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder,
                requiresTunnelingDecoder);
        switch (kind) {
            case 1: {
                // Sorts a copy and leaves the list from MediaCodecUtil as it was. Collections.sort
                // is stable, so decoders of equal rank keep their platform order.
                ArrayList<MediaCodecInfo> sorted = new ArrayList<MediaCodecInfo>(infos);
                Collections.sort(sorted, this);
                return sorted;
            }
            default:
                // Any kind other than 1 returns the platform list unchanged.
                return infos;
        }
    }

    @Override
    public int compare(MediaCodecInfo a, MediaCodecInfo b) {
        // Lower rank sorts first: ranks 0, 2, 0 become 0, 0, 2, with the two rank-0 decoders in
        // their original order.
        return Integer.compare(ChannelLiveActivity.codecRank(a), ChannelLiveActivity.codecRank(b));
    }
}
