// Stand-in for the libvlc library (org.videolan:libvlc-all): the native player can't run on the JVM.
// Keeps the instance options; no native code.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    public final Context context;
    public final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options != null ? options : new ArrayList<String>();
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
