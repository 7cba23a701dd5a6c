// Stand-in for the libvlc library (org.videolan:libvlc-all): the native player can't run on the JVM.
// A media keeps its URI and options and counts the bytes the stand-in player reads from it.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    public final LibVLC libVLC;
    public final Uri uri;
    public final List<String> options = new ArrayList<String>();
    public boolean hwDecoderEnabled = true;
    final Stats stats = new Stats();
    final List<Track> tracks = new ArrayList<Track>();

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    /** Returns the value of an option given as ":name=value", or null. */
    String getOption(String name) {
        String prefix = ":" + name + "=";
        String value = null;
        for (String o : options) {
            if (o.startsWith(prefix)) value = o.substring(prefix.length());
        }
        return value;
    }

    @Override
    public Stats getStats() {
        return stats;
    }

    @Override
    public int getTrackCount() {
        return tracks.size();
    }

    @Override
    public Track getTrack(int index) {
        return index >= 0 && index < tracks.size() ? tracks.get(index) : null;
    }

    @Override
    public void release() {
    }
}
