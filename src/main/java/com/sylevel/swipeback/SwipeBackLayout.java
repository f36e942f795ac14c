/*
 * Lets a child follow a drag that starts at the left edge by feeding every touch to a
 * ViewDragHelper. The helper's callback keeps motion horizontal and between 0 and the layout
 * width, and on release it settles the view back to 0 or off to the right. computeScroll steps
 * that settle frame by frame, and the finishing flag, set when the view is sent out, makes the
 * activity finish once settling stops.
 */
package com.sylevel.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root layout of a swipe-back screen: the content can be dragged right from the left edge, and
 * when let go past a third of the width (or flung right) it slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean enableGesture = true;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // A drag is captured only when the gesture is enabled and the touch began at the
                // tracked left edge; touches elsewhere pass through to the children.
                return enableGesture && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning the current top pins the view vertically.
                return child.getTop();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling sends the view out at any distance, and a leftward fling
                // always returns it. With no horizontal speed, the view goes out only past a third
                // of the width: at width 900, left 350 goes out and left 250 snaps back.
                boolean out = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > getWidth() / 3);
                finishing = out;
                dragHelper.settleCapturedViewAt(out ? getWidth() : 0, releasedChild.getTop());
                invalidate();
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        // With no child there is nothing to animate, so the activity finishes at once.
        if (getChildCount() == 0) {
            finishActivity();
            return;
        }
        View content = getChildAt(0);
        finishing = true;
        dragHelper.smoothSlideViewTo(content, getWidth(), content.getTop());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Always consumes the event, so the helper keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle animation still needs frames; otherwise the flag decides
        // whether to finish.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (finishing) {
            // The flag is cleared first so that a later computeScroll pass cannot finish the
            // activity a second time.
            finishing = false;
            finishActivity();
        }
    }

    private void finishActivity() {
        // When the context is not an Activity, nothing is finished.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            // The window transition is replaced with no animation, because the content has already
            // slid off screen.
            activity.overridePendingTransition(0, 0);
        }
    }
}
