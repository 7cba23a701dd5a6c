/*
 * One listener class serves two animator roles, chosen by mode. In mode 1 it resets the spinner
 * when an animation ends and then calls the spinner's optional end callback. In mode 0 it advances
 * the spinner's color on each repeat. In every other case it only forwards to the adapter.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SpinnerAnimListener extends AnimatorListenerAdapter {
    public final int mode;

    public final ProgressSpinner spinner;

    public SpinnerAnimListener(ProgressSpinner spinner, int mode) {
        super();
        this.mode = mode;
        this.spinner = spinner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 1:
                super.onAnimationEnd(animation);
                ProgressSpinner target = spinner;
                // The reset happens before the callback, so the callback sees the spinner already
                // reset.
                target.reset();
                AnimationEndCallback callback = target.endCallback;
                if (callback != null) {
                    callback.onEnd();
                }
                break;
            default:
                super.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (mode) {
            case 0:
                super.onAnimationRepeat(animation);
                ProgressSpinner target = spinner;
                // Steps four colors per repeat, wrapping by the palette length; for example, index
                // 2 with 5 colors becomes (2 + 4) % 5 = 1.
                target.colorIndex = (target.colorIndex + 4) % target.style.colors.length;
                break;
            default:
                super.onAnimationRepeat(animation);
        }
    }
}
