/*
 * Builds ExoPlayer renderers with a custom codec selector. For each request it takes the default
 * selector's decoders for the mime type and the security and tunneling needs, then orders them by
 * ExoPlayerEngine.rankCodec, lowest rank first.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Renderers for ExoPlayerEngine: decoders are offered software first, as ranked by
 * ExoPlayerEngine.rankCodec.
 */
public final class EngineRenderersFactory extends DefaultRenderersFactory {
    public final ExoPlayerEngine engine;

    public EngineRenderersFactory(ExoPlayerEngine engine, Context context) {
        super(context);
        this.engine = engine;
        // Set in the constructor so every renderer this factory builds uses the ranked order.
        setMediaCodecSelector(new MediaCodecSelector() {
            @Override
            public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
                // The default result is copied into a new list so the sort never changes the list
                // the default selector returned.
                List<MediaCodecInfo> infos = new ArrayList<MediaCodecInfo>(
                        MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder));
                // A stable sort keeps the platform order within each rank.
                Collections.sort(infos, new Comparator<MediaCodecInfo>() {
                    @Override
                    public int compare(MediaCodecInfo a, MediaCodecInfo b) {
                        // Ascending rank: if a ranks 0 and b ranks 1, the result is -1 and a comes
                        // first. Equal ranks give 0 and keep their order.
                        return ExoPlayerEngine.rankCodec(a) - ExoPlayerEngine.rankCodec(b);
                    }
                });
                return infos;
            }
        });
    }
}
