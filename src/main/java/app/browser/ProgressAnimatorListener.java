/*
 * Copies each animated integer into a progress bar and into its owner's progress field, so the
 * stored progress matches what is drawn.
 */
package app.browser;

import android.animation.ValueAnimator;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 0 treats target as a BrowserController and any other kind as a BrowserPage; a mismatched
     * target throws ClassCastException on the first update.
     */
    public final int kind;
    public final Object target;

    public ProgressAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0: {
                // The animator must produce Integer values, as ValueAnimator.ofInt does, or this
                // cast fails.
                int value = (Integer) valueAnimator.getAnimatedValue();
                BrowserController browser = (BrowserController) this.target;
                browser.progressBar.setProgress(value);
                browser.progress = value;
                return;
            }
            default: {
                int value = (Integer) valueAnimator.getAnimatedValue();
                BrowserPage browserPage = (BrowserPage) this.target;
                browserPage.progressBar.setProgress(value);
                browserPage.progress = value;
                return;
            }
        }
    }
}
