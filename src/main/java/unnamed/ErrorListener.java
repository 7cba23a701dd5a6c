/*
 * Receives one of two outcomes for an EPG source being added: an error message, or the source once
 * it is ready.
 */
package unnamed;

import com.valvanor.player.GetterSetter.EpgSource;

/**
 * Told how adding an EPG source ended: its download failed, or the source is ready.
 */
public interface ErrorListener {
    void showDownloadError(String message);

    void onSourceSelected(EpgSource epgSource);
}
