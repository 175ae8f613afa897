/*
 * Strips every listener from an owner's progress animator once it ends, so the finished animator
 * no longer reaches its owner. The kind picks the cast of target: 0 means a BrowserController, any
 * other value a BrowserPage; both are cleared the same way through their progressAnimator field.
 */
package app.browser;

import android.animation.Animator;

public final class AnimatorCleanupListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object target;

    public AnimatorCleanupListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the end callback does cleanup. A cancelled animator also gets onAnimationEnd after
        // onAnimationCancel, so cancelling it clears its listeners too.
        switch (this.kind) {
            case 0: {
                // This reads the owner's current progressAnimator field, not the animation
                // argument, so the field must still hold this animator when the end callback
                // fires.
                BrowserController owner = (BrowserController) this.target;
                owner.progressAnimator.removeAllUpdateListeners();
                owner.progressAnimator.removeAllListeners();
                return;
            }
            default: {
                BrowserPage owner2 = (BrowserPage) this.target;
                owner2.progressAnimator.removeAllUpdateListeners();
                owner2.progressAnimator.removeAllListeners();
                return;
            }
        }
    }

    private void handleAnimationStart(Animator animation) {
    }

    private void handleAnimationEnd(Animator animation) {
    }

    private void handleAnimationCancel(Animator animation) {
    }

    private void handleAnimationRepeat(Animator animation) {
    }

    private void handleAnimationPause(Animator animation) {
    }

    private void handleAnimationResume(Animator animation) {
    }
}
