package com.drararia.browser.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A floating back button, shown while the page can go back; it hides itself after a while.
 */
public class BackView extends TextView {
    final AutoHideController controller = new AutoHideController(this);

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new BackViewTouchListener(this));
    }

    /**
     * Does what the back key does.
     */
    void onTouchUp() {
        ((Activity) getContext()).onBackPressed();
    }

    public void show() {
        controller.show();
    }

    public void hide() {
        controller.hide(0);
    }
}
