/*
 * WebView that takes part in nested scrolling as a child, so a scrolling parent can take vertical
 * drag distance before and after the page scrolls. onTouchEvent turns each move into a pre-scroll
 * offer to the parent, an estimate of how far the page itself can move, and a report of the rest
 * to the parent. All NestedScrollingChild calls go to a NestedScrollingChildHelper. While the
 * parent moves the view, the WebView is sent a cancel so it does not react as well, and it gets a
 * synthetic down when handling returns to it.
 */
package com.drararia.browser.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 重写WebView以支持嵌套滚动功能
 *
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    /**
     * Raw y of the last move, minus any shift the parent applied during it, so the next deltaY
     * measures finger travel and not view movement.
     */
    private int lastY;
    /**
     * Filled by the helper on each dispatch; index 1 is how far the parent moved this view in the
     * window during that call.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Filled by dispatchNestedPreScroll; index 1 is the part of deltaY the parent took before the
     * page scrolls.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Total window shift since ACTION_DOWN, added to every event so the WebView sees coordinates
     * as if the view had not moved; if the view moved up 30 px, the sum is -30 and a local y of
     * 130 is delivered as 100.
     */
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;
    private float downX, downY;
    /**
     * True after a synthetic ACTION_CANCEL went to the WebView while the parent handled the drag;
     * the next move the WebView handles is sent as ACTION_DOWN to restart its gesture.
     */
    private boolean cancelSent;
    private MotionEvent downEvent;

    public NestedScrollWebView(Context context) {
        super(context);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    private void initHelper() {
        // Created before nested scrolling is enabled, because setNestedScrollingEnabled and the
        // other delegates forward to this helper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Copy of ev, shifted by nestedOffsetY as ev is, and then by this move's parent shifts.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated shift.
            nestedOffsetY = 0;
        }
        // y is read before the offset is applied, so deltaY and lastY stay in raw view coordinates
        // while the events passed on are shifted.
        int y = (int) ev.getY();
        ev.offsetLocation(0, nestedOffsetY);
        trackedEvent.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Claims a nested-scroll parent for the vertical axis; without one the dispatch
                // calls in ACTION_MOVE return false.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(ev);
                cancelSent = false;
                downX = ev.getX();
                downY = ev.getY();
                downEvent = MotionEvent.obtain(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, so the content should scroll down; lastY 200
                // and y 180 give deltaY 20.
                int deltaY = lastY - y;
                // The parent gets first claim on the distance: what it consumed is removed from
                // deltaY, and its move of this view is added to the tracked event and to
                // nestedOffsetY.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                // Rebases lastY on this event minus the parent's shift, so the next move counts
                // only finger travel.
                lastY = y - scrollOffset[1];
                // Estimates the page's own scroll, clamped only at the top; for scrollY 5 and
                // deltaY -20, newScrollY is 0, the page consumes -5 and dyUnconsumed is -15, which
                // is offered to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyUnconsumed = deltaY - (newScrollY - oldY);
                // Offers the remainder to the parent after the page; any shift here again moves
                // lastY, the tracked event and nestedOffsetY.
                if (dispatchNestedScroll(0, newScrollY - oldY, 0, dyUnconsumed, scrollOffset)) {
                    lastY -= scrollOffset[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Neither dispatch consumed or shifted anything, so the WebView handles this move
                // itself with the shifted copy.
                if (scrollConsumed[1] == 0 && scrollOffset[1] == 0) {
                    // After a cancel the WebView has dropped its gesture, so this move is
                    // delivered as ACTION_DOWN to start a new one at the current point, and its
                    // result is not returned.
                    if(cancelSent) {
                        cancelSent = false;
                        trackedEvent.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(trackedEvent);
                    } else {
                        result = super.onTouchEvent(trackedEvent);
                    }
                    trackedEvent.recycle();
                } else {
                    // The parent is taking the drag; once lastY and y differ by 10 px or more,
                    // which happens when the parent has shifted the view that far, one
                    // ACTION_CANCEL is sent so the WebView stops its own scroll or tap handling.
                    if(Math.abs(lastY - y) >= 10 && !cancelSent) {
                        cancelSent = true;
                        super.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    }
                }
                break;

            // Pointer down, up and cancel end the nested scroll and pass the offset original event
            // to the WebView; after a second finger lands, the dispatches find no parent until the
            // next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                result = super.onTouchEvent(ev);
                break;
        }
        // Stays false for moves the parent took over.
        return result;
    }

    // Nested scroll delegate methods

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // This and each NestedScrollingChild method below forward unchanged to childHelper, which
        // tracks the current parent.
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
