/*
 * Pairs a reason's display label with the value sent for it; both are set by the constructor and
 * have getters only.
 */
package com.valvanor.player.GetterSetter;

/**
 * One reason of the "report a problem" list: the label shown and the value sent ("other" asks
 * for a free text).
 */
public class FeedbackReason {
    String title;
    String value;

    public FeedbackReason(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
