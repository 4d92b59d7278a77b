/*
 * SwipeRefreshLayout that does not intercept touches while a given ViewGroup is scrolled down by
 * more than 1 px, so pull-to-refresh only starts when that view is at or near its top.
 */
package com.drararia.browser.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    private ViewGroup scrollTarget;

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public void setViewGroup(ViewGroup scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no target set, interception falls back to the normal SwipeRefreshLayout check.
        return ((scrollTarget != null &&  scrollTarget.getScrollY() > 1) ? false : super.onInterceptTouchEvent(ev));
    }
}
