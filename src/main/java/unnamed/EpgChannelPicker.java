/*
 * Runs a two-step dialog flow. show lists the stored external EPG sources after a None entry;
 * loadChannels reads the chosen source's channels on a background thread behind a progress dialog;
 * pickChannel lists those channels and writes the choice. The result lives only in shared
 * preferences, and nothing is returned to the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valvanor.player.GetterSetter.EpgChannelItem;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * "Assign EPG" of a live channel: the user picks one of the external EPG sources, then one of
 * its XMLTV channels; the choice is stored in EPG_ASSIGNMENTS as epg_<streamId>_source (source
 * name) and epg_<streamId>_channel (XMLTV channel id), which the live and EPG screens read.
 * "None" removes the channel's assignment.
 */
public final class EpgChannelPicker {
    /**
     * Private constructor; the class holds only static methods.
     */
    private EpgChannelPicker() {
    }

    public static void show(final Activity host, final LiveStreamGetterSetter stream) {
        final EpgSourceManager store = EpgSourceManager.getInstance(host);
        final ArrayList<EpgSource> sources = store.getSources();
        // No sources means nothing to pick from, so only a toast appears and no dialog opens.
        if (sources.isEmpty()) {
            Toast.makeText(host, R.string.epg_assign_no_sources, Toast.LENGTH_LONG).show();
            return;
        }
        // Slot 0 holds the None entry, so source i sits at index i + 1; two sources give three
        // labels.
        String[] names = new String[sources.size() + 1];
        names[0] = host.getString(R.string.epg_assign_none);
        for (int i = 0; i < sources.size(); i++) {
            names[i + 1] = sources.get(i).getName();
        }
        new AlertDialog.Builder(host)
                .setTitle(host.getString(R.string.epg_assign_title, stream.getName()))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index. 0 clears the assignment; any other value is
                        // shifted back by one, so which 2 loads sources.get(1).
                        if (which == 0) {
                            // Both keys are removed in one edit, applied asynchronously.
                            host.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE).edit()
                                    .remove("epg_" + stream.getStream_id() + "_source")
                                    .remove("epg_" + stream.getStream_id() + "_channel").apply();
                            Toast.makeText(host, R.string.epg_assign_cleared, Toast.LENGTH_SHORT).show();
                        } else {
                            loadChannels(host, store, sources.get(which - 1), stream);
                        }
                    }
                })
                .show();
    }

    /** Reads the source's channels off the main thread, then lets the user pick one. */
    private static void loadChannels(final Activity host, final EpgSourceManager store, final EpgSource source, final LiveStreamGetterSetter stream) {
        // Indeterminate and not cancelable; it stays until the UI-thread runnable dismisses it.
        final ProgressDialog progress = ProgressDialog.show(host, null, host.getString(R.string.epg_assign_loading), true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<EpgChannelItem> channels;
                String error = null;
                // Reading channels can be slow or fail, so it runs off the main thread. Any
                // exception becomes an empty list plus its message.
                try {
                    channels = store.getChannels(source.getName());
                } catch (Exception e) {
                    channels = new ArrayList<>();
                    error = e.getMessage();
                }
                // The runnable below can capture only effectively final values, and channels is
                // assigned in two branches.
                final ArrayList<EpgChannelItem> result = channels;
                final String failure = error;
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        // The progress dialog is always dismissed first; once the activity is
                        // finishing, no toast or dialog follows.
                        if (host.isFinishing()) {
                            return;
                        }
                        // An error takes precedence over an empty result. An exception whose
                        // message is null leaves failure null, so it shows as the no-channels
                        // toast.
                        if (failure != null) {
                            Toast.makeText(host, host.getString(R.string.epg_source_error_loading, failure), Toast.LENGTH_LONG).show();
                        } else if (result.isEmpty()) {
                            Toast.makeText(host, R.string.epg_assign_no_channels, Toast.LENGTH_LONG).show();
                        } else {
                            pickChannel(host, source, result, stream);
                        }
                    }
                });
            }
        }).start();
    }

    private static void pickChannel(final Activity host, final EpgSource source, final ArrayList<EpgChannelItem> channels, final LiveStreamGetterSetter stream) {
        String[] labels = new String[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            // Each label appends the programme count in brackets, so a channel shown as News with
            // 12 programmes reads "News (12)".
            labels[i] = channels.get(i).getDisplayText() + " (" + channels.get(i).getProgrammeCount() + ")";
        }
        new AlertDialog.Builder(host)
                .setTitle(source.getName())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Labels and channels share indexes, so which selects the channel
                        // directly.
                        EpgChannelItem channel = channels.get(which);
                        // Source name and channel id are written in one edit, replacing any
                        // earlier assignment for this stream id.
                        host.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE).edit()
                                .putString("epg_" + stream.getStream_id() + "_source", source.getName())
                                .putString("epg_" + stream.getStream_id() + "_channel", channel.getChannelId()).apply();
                        Toast.makeText(host, host.getString(R.string.epg_assign_done, channel.getDisplayText()), Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
