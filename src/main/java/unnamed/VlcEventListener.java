/*
 * Turns libvlc player events into VlcEngine state updates and VideoSizeListener calls. Buffering
 * updates the stored fraction and the loading state, Playing ends loading, asks for the video size
 * and attaches any pending subtitle, length and video-output events refresh the duration, size and
 * scale, and end and error events go to the listener.
 */
package unnamed;

import android.net.Uri;

import com.valvanor.player.playback.VlcEngine;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

/**
 * libvlc event listener of the VLC engine: passes buffering, start, length, video output, end and
 * errors on to the engine and its listener.
 */
public final class VlcEventListener implements MediaPlayer.EventListener {
    public final VlcEngine engine;

    public VlcEventListener(VlcEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Read once for each event; when it is null nobody is notified, but the engine's own state
        // below is still updated.
        VideoSizeListener listener = VlcEngine.getListener(engine);
        switch (event.type) {
            case MediaPlayer.Event.Buffering: {
                // libvlc gives buffering as 0 to 100, so 50 is stored as 0.5 and reported as still
                // loading; only 100 ends loading.
                float percent = event.getBuffering();
                VlcEngine.setBufferingFraction(engine, percent / 100f);
                if (listener != null) listener.onLoadingChanged(percent < 100f);
                return;
            }
            case MediaPlayer.Event.Playing: {
                if (listener != null) {
                    listener.onLoadingChanged(false);
                    listener.onRefresh();
                }
                // The size is asked for on every Playing event, so listeners get it again after
                // playback resumes.
                VlcEngine.requestVideoSizeEmit(engine);
                String subtitle = VlcEngine.getPendingSubtitleUri(engine);
                MediaPlayer mp = VlcEngine.getPlayer(engine);
                // A subtitle set before playback is attached once the media plays and is then
                // cleared, so a later Playing event does not add it a second time.
                if (subtitle != null && mp != null) {
                    mp.addSlave(IMedia.Slave.Type.Subtitle, Uri.parse(subtitle), true);
                    VlcEngine.clearPendingSubtitleUri(engine);
                }
                return;
            }
            case MediaPlayer.Event.LengthChanged:
                VlcEngine.setDurationMs(engine, event.getLengthChanged());
                return;
            case MediaPlayer.Event.Vout:
                // A count of 0 means no video output is present, and then size and scale are left
                // alone.
                if (event.getVoutCount() > 0) {
                    VlcEngine.requestVideoSizeEmit(engine);
                    VlcEngine.reapplyScale(engine);
                }
                return;
            case MediaPlayer.Event.EndReached:
                if (listener != null) listener.onCancelled();
                return;
            case MediaPlayer.Event.EncounteredError:
                // This event carries no code, so a fixed code of -1 and a fixed reason are passed
                // on.
                if (listener != null) listener.onItemUpdated(-1, "VLC playback error");
                return;
            default:
                return;
        }
    }
}
