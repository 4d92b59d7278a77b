/*
 * Forwards finger-lift events from a view to BackView.onTouchUp and returns false, so the view
 * still handles every touch as usual.
 */
package com.drararia.browser.view;

import android.view.MotionEvent;
import android.view.View;

class BackViewTouchListener implements View.OnTouchListener {
    final BackView backView;
    BackViewTouchListener(BackView host) {
        backView = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if( event.getAction() ==
                android.view.MotionEvent.ACTION_UP ) {
            backView.onTouchUp();
        }
        return false;
    }
}
