/*
 * Requests focus on a target when run; the kind decides what the target is.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.SettingActivity;

/**
 * Posted focus request. Kind 1 focuses the language row of the general settings dialog, kind 2
 * the view it was given.
 */
public final class FocusRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FocusRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                // Kind 1 needs a SettingActivity as its target. The null check skips a language
                // row that is still null.
                SettingActivity settingActivity = (SettingActivity) this.target;
                if (settingActivity.languageText != null) {
                    settingActivity.languageText.requestFocus();
                }
                return;
            // Every kind except 1, including 2, treats the target as a View; a target of any other
            // type throws ClassCastException.
            default:
                ((View) this.target).requestFocus();
                return;
        }
    }
}
