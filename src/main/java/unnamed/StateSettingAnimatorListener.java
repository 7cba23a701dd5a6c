/*
 * Copies a fixed state value into the owner's state field when an animation starts and again when
 * it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StateSettingAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatedHolder owner;
    public final int state;

    public StateSettingAnimatorListener(AnimatedHolder owner, int state) {
        this.owner = owner;
        this.state = state;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        this.owner.state = this.state;
    }

    /**
     * Writing again at the end restores the value if owner.state was changed while the animation
     * ran.
     */
    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.owner.state = this.state;
    }
}
