/*
 * Animates an AnimatedProgressBar's drawn progress from fromProgress by delta, setting
 * currentProgress and redrawing on each frame, and starts the bar's fade-out when the animation
 * reaches its end with the bar's progress at 100 or more.
 */
package com.drararia.browser.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAnimation extends Animation {
    final int delta;
    final AnimatedProgressBar progressBar;
    final int toProgress;
    final int fromProgress;
    ProgressAnimation(AnimatedProgressBar progressBar, int fromProgress, int delta, int toProgress) {
        this.progressBar = progressBar;
        this.fromProgress = fromProgress;
        this.delta = delta;
        this.toProgress = toProgress;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 40 with delta 30, interpolatedTime 0.5 gives 55; values above toProgress are not
        // applied.
        int progress = fromProgress + (int) (delta * interpolatedTime);
        if (progress <= toProgress) {
            progressBar.currentProgress = progress;
            progressBar.invalidate();
        }
        // The 0.0005 tolerance counts a final frame whose interpolatedTime falls just short of 1
        // as complete.
        if (1.0F - interpolatedTime < 0.0005D && progressBar.progress >= 100) {
            progressBar.fadeOut();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
