/*
 * Receives the reason the user picked in the report-a-problem dialog.
 */
package unnamed;

import com.valvanor.player.GetterSetter.FeedbackReason;

/**
 * A screen with a "report a problem" dialog: told which reason the user picked in the list.
 */
public interface FeedbackPresenter {
    void onFeedbackReasonSelected(FeedbackReason feedbackReason);
}
