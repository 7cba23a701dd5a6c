/*
 * Opens a font through the content resolver and maps the whole file into memory read-only.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Maps a font file given by its uri into memory.
 */
public final class FontProvider {

    public static MappedByteBuffer getByteBufferFromFontProvider(Context context, Uri uri) {
        try {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            // A provider with nothing to open yields null.
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                // The mapping stays valid after the stream and the descriptor are closed below.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            } finally {
                pfd.close();
            }
        } catch (Exception e) {
            // Every failure, such as a missing file or denied access, ends in null rather than an
            // exception.
            return null;
        }
    }
}
