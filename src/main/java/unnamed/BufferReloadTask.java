/*
 * Runs one of several deferred actions chosen by kind, casting target, data and value to the types
 * that kind expects. Kind 7 queries movie streams and posts kind 8 to the screen's main handler,
 * so the query and the view update run on different threads. Kind 1 forwards a playback error to
 * the live screen held by a RequestHolder, and kind 11 hands the config and value to VlcEngine.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.GetterSetter.MovieQuery;
import com.valvanor.player.playback.VlcEngine;

/**
 * Kind 11: the VLC engine reloads its config with a larger network cache. Kind 1: a playback error
 * reported to the live screen's engine listener reaches ChannelLiveActivity.onPlaybackError.
 */
public final class BufferReloadTask implements Runnable {
    public final Object target;
    public final Object data;
    public final int value;
    public final int kind;

    public BufferReloadTask(Object target, Object data, int value, int kind) {
        this.target = target;
        this.data = data;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ChannelLiveActivity) ((RequestHolder) target).target).onPlaybackError(value, (String) data);
                return;
            case 7: {
                // Movie grid: the query runs into the screen's buffer off the main thread; the
                // empty text is then set on the main thread (kind 8).
                MovieStreamActivity movies = (MovieStreamActivity) target;
                movies.streamsBuffer = MovieStreamParser.getInstance(movies).queryStreams((MovieQuery) data);
                // The incoming value is passed as data and the stream count as value, which is the
                // order updateEmptyView receives them in kind 8.
                movies.mainHandler.post(new BufferReloadTask(movies, value, movies.streamsBuffer.size(), 8));
                return;
            }
            case 8: {
                MovieStreamActivity movies = (MovieStreamActivity) target;
                // Runs on the main thread through the handler, because it touches views.
                movies.loadingBar.setVisibility(android.view.View.GONE);
                movies.updateEmptyView((Integer) data, value);
                return;
            }
            case 11:
                VlcEngine.runBufferReload((VlcEngine) target, (MediaConfig) data, value);
                return;
            default:
                return;
        }
    }
}
