/*
 * Receives the feedback reason picked from the list.
 */
package unnamed;

import com.valvanor.player.GetterSetter.FeedbackReason;

/**
 * Told which reason was picked in the feedback reason list.
 */
public interface FeedbackReasonListener {
    void onFeedbackReasonSelected(FeedbackReason feedbackReason);
}
