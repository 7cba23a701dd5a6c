// Stand-in for the libvlc library (org.videolan:libvlc-all): the native player can't run on the JVM.
package org.videolan.libvlc.interfaces;

public interface IMedia {

    Stats getStats();

    int getTrackCount();

    Track getTrack(int index);

    void release();

    class Stats {
        public int readBytes;
    }

    class Track {
        public static class Type {
            public static final int Unknown = -1;
            public static final int Audio = 0;
            public static final int Video = 1;
            public static final int Text = 2;
        }

        public int type = Type.Unknown;
        public int id;
    }

    class VideoTrack extends Track {
        public int width;
        public int height;
        public int frameRateNum;
        public int frameRateDen;

        public VideoTrack() {
            type = Type.Video;
        }
    }

    class Slave {
        public static class Type {
            public static final int Subtitle = 0;
            public static final int Audio = 1;
        }
    }
}
