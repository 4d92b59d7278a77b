package com.drararia.browser.view;

import android.view.View;

/**
 * Shows a view for a while, then hides it again.
 */
class AutoHideController {
    final View view;
    private final DelayedHideRunnable hideRunnable = new DelayedHideRunnable(this);

    AutoHideController(View view) {
        this.view = view;
    }

    void show() {
        view.setVisibility(View.VISIBLE);
        hide(3000);
    }

    /**
     * Hides at once when delay is 0, else after delay milliseconds.
     */
    void hide(long delay) {
        view.removeCallbacks(hideRunnable);
        if (delay == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.postDelayed(hideRunnable, delay);
        }
    }
}
