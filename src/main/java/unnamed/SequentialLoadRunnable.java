/*
 * Chains background steps, one per run. For kind 2, each instance stands for one finished packet:
 * it starts the next packet through SplashActivity.loadInParallel and passes a fresh instance for
 * that packet. Packets therefore load one after another, and only the requests inside one packet
 * run together. For kind 4, run fetches the cast list and posts a non-empty result through the
 * holder's handler.
 */
package unnamed;

import android.util.Log;

import com.valvanor.player.Activities.SplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Background step that hands on to the next one; {@code kind} selects the job.
 * 2: the splash's chunked loading - when one packet of requests is done, load the next packet,
 * and after the last run the completion runnable.
 * 4: TMDB cast of a movie by its TMDB id, delivered to the details screen's callback.
 */
public final class SequentialLoadRunnable implements Runnable {
    /**
     * The fields mean different things per job. Kind 2 stores the splash, the packet list, the
     * index of the packet just done and the completion runnable. Kind 4 stores the
     * ImageCacheHolder, the API key, the TMDB id and the MovieDetailCallback. extra is null in
     * both constructors. The casts in run assume that kind matches the constructor used.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    public final int index;
    public final Object extra;
    public final Object callback;

    public SequentialLoadRunnable(SplashActivity activity, ArrayList<List<String[]>> packets, int index, Runnable onAllDone, int kind) {
        this.kind = kind;
        this.target = activity;
        this.data = packets;
        this.index = index;
        this.extra = null;
        this.callback = onAllDone;
    }

    public SequentialLoadRunnable(int tmdbId, int kind, ImageCacheHolder holder, String apiKey, MovieDetailCallback callback) {
        this.kind = kind;
        this.target = holder;
        this.data = apiKey;
        this.index = tmdbId;
        this.extra = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                SplashActivity activity = (SplashActivity) target;
                ArrayList<List<String[]>> packets = (ArrayList<List<String[]>>) data;
                // Example with three packets: the runnable with index 0 starts packet 1 with an
                // index-1 runnable, and that one starts packet 2. The index-2 runnable finds next
                // = 3, which is not below 3, so onAllDone runs. With a single packet, onAllDone
                // runs at once.
                int next = index + 1;
                if (next < packets.size()) {
                    activity.loadInParallel(packets.get(next), new SequentialLoadRunnable(activity, packets, next, (Runnable) callback, 2));
                } else {
                    ((Runnable) callback).run();
                }
                return;
            }
            case 4: {
                ImageCacheHolder holder = (ImageCacheHolder) target;
                try {
                    String castUrl = "https://api.themoviedb.org/3/movie/" + index + "/credits?api_key=" + data;
                    ArrayList cast = ImageCacheHolder.fetchCast(castUrl);
                    // A null or empty cast posts nothing, and an exception is only logged, so the
                    // callback is never told of a failure.
                    if (cast != null && !cast.isEmpty()) {
                        holder.handler.post(new CastResultTask((MovieDetailCallback) callback, cast, 0));
                    }
                } catch (Exception e) {
                    Log.e("CastRow", "fetchCastById error: " + e.getMessage());
                }
                return;
            }
            default:
                return;
        }
    }
}
