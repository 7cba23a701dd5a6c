/*
 * Tunes ExoPlayer's default load error handling for live streams by setting the retry count and
 * capping the gaps between retries at one second.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Load error policy of the live player: failed loads are retried every second, up to six times,
 * before the error reaches the player.
 */
public final class LiveLoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {

    public LiveLoadErrorPolicy() {
        // 6 is the minimum retry count the default policy allows for a loadable.
        super(6);
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
        long delay = super.getRetryDelayMsFor(loadErrorInfo);
        // TIME_UNSET means the default policy treats the error as fatal, so it is passed through
        // without a retry. Any other gap is capped: a default gap of 3000 ms becomes 1000.
        if (delay == C.TIME_UNSET) {
            return delay;
        }
        return Math.min(delay, 1000L);
    }
}
