/*
 * Success hands over the loaded font holder; failure hands over the cause.
 */
package unnamed;

/**
 * Told when the emoji font loaded or failed.
 */
public interface EmojiLoadCallback {
    void onLoaded(EmojiMetadataHolder metadata);

    void onFailed(Throwable throwable);
}
