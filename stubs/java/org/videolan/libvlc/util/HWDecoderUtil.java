// Stand-in for the libvlc library (org.videolan:libvlc-all): the native player can't run on the JVM.
package org.videolan.libvlc.util;

public class HWDecoderUtil {

    public enum AudioOutput {
        OPENSLES, AUDIOTRACK, ALL
    }

    public static AudioOutput getAudioOutputFromDevice() {
        return AudioOutput.AUDIOTRACK;
    }
}
