package unnamed;

/**
 * Payload of a media session's volume-info event (message 4 of MediaSessionCallbackHandler).
 */
public final class MediaItemHolder {
}
