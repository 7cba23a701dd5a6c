/*
 * Lets a caller get the message an object holds without knowing its class.
 */
package unnamed;

/**
 * Gives the message it holds.
 */
public interface ViewHolderSource {
    ViewHolderBase getViewHolder();
}
