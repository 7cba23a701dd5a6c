/*
 * Wraps the AndroidX GetContent contract. The MIME type is passed in and the picked Uri comes back
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Kind 0: lets the user pick a file of the given MIME type ("*&#47;*" for any) with the system's
 * document picker; the result is the file's Uri, or null when nothing was picked.
 */
public final class FilePickerContract extends ActivityResultContract<String, Uri> {
    public final int kind;
    private final ActivityResultContracts.GetContent getContent = new ActivityResultContracts.GetContent();

    public FilePickerContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, String mimeType) {
        return getContent.createIntent(context, mimeType);
    }

    /**
     * Returns null when the result code is not OK or no data came back, as GetContent does.
     */
    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return getContent.parseResult(resultCode, intent);
    }
}
