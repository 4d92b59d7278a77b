/*
 * Runnable that calls hide(0) on its AutoHideController, so a hide can be posted or scheduled.
 */
package com.drararia.browser.view;

class DelayedHideRunnable implements Runnable {
    final AutoHideController owner;
    DelayedHideRunnable(AutoHideController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hide(0);
    }
}
