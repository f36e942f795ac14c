/*
 * Models the wheel position as currentItem plus scrollingOffset. Drags from the GestureDetector
 * and steps of the Scroller, read in computeScroll, all pass through doScroll, which moves the
 * offset, steps currentItem for each whole item height and stops at the ends. When a fling or a
 * release leaves the wheel between items, justify starts a short scroll that brings the nearest
 * item to the middle. onDraw paints the items around the centre from the same two values.
 */
package com.melrinia.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing five items of a WheelAdapter with the current one in the middle. It is
 * dragged or flung by touch and always comes to rest on an item; every change of the current item
 * is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;
    private static final int COLOR_CURRENT = Color.parseColor("#333333");
    private static final int COLOR_OTHER = Color.parseColor("#AAAAAA");

    private WheelAdapter adapter;
    private int currentItem;
    /** Pixels the items are moved down from their resting place, within one item height. */
    private int scrollingOffset;
    /**
     * Twice the text line height, fixed once because the text size never changes; a 24 px line
     * gives 48.
     */
    private final int itemHeight;
    private Drawable centerDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller position already passed to doScroll; reset to 0 whenever a scroll starts at 0.
     */
    private int lastScrollY;
    /**
     * True while the snapping scroll runs, so its end does not justify again and an end stop does
     * not cut it short.
     */
    private boolean justifying;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        itemHeight = (int) ((fm.descent - fm.ascent) * 2);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old y minus the new one, so negating it gives pixels moved
                // down.
                doScroll((int) -distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                justifying = false;
                // Only doScroll's end stops cut this fling short, since its y range is close to
                // unbounded.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // The current item is kept, unless the new data is too short for it.
        int clamped = Math.max(0, Math.min(currentItem, count - 1));
        if (clamped != currentItem) {
            scrollingOffset = 0;
            changeCurrentItem(clamped);
        }
        // The measured width depends on the longest item text.
        requestLayout();
        invalidate();
    }

    public void setCenterDrawableId(int resId) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // There is no check for duplicates; a listener added twice is told twice.
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            // The new item is shown at once, without animation.
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Copied, because a listener may add listeners or reset this wheel.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    /**
     * Moves the items by delta pixels (positive is down) and updates the current item.
     *
     * @return true when the movement was stopped at the first or last item
     */
    private boolean doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        int count = adapter.getItemsCount();
        int offset = scrollingOffset + delta;
        // Division truncates toward zero, so only whole item heights step the item. With items 48
        // px tall, offset 10 and delta 100, the offset becomes 110, which means two steps to
        // earlier items and 14 px left over.
        int steps = offset / itemHeight;
        int pos = currentItem - steps;
        if (pos < 0) {
            // At an end the leftover grows instead: current item 1 with offset 110 steps only
            // once, to item 0, and keeps 62 px, which the next check limits to 24.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        offset -= steps * itemHeight;
        boolean stopped = false;
        // At either end the items may be pulled at most half an item past the end.
        if (pos == 0 && offset > itemHeight / 2) {
            offset = itemHeight / 2;
            stopped = true;
        } else if (pos == count - 1 && offset < -itemHeight / 2) {
            offset = -itemHeight / 2;
            stopped = true;
        }
        scrollingOffset = offset;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        }
        return stopped;
    }

    /**
     * Scrolls smoothly to the nearest item so the wheel rests with an item in the middle.
     */
    public void justify() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        int target;
        // More than half an item down with an earlier item available: scrolling further by
        // itemHeight minus offset (48 - 30 = 18) steps to that item and leaves the offset at 0.
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            target = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2 && currentItem < count - 1) {
            target = -itemHeight - scrollingOffset;
        } else {
            target = -scrollingOffset;
        }
        scroller.forceFinished(true);
        // An offset already at 0 needs no scroll.
        if (target != 0) {
            lastScrollY = 0;
            justifying = true;
            scroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            // An end stop ends a fling but not the snapping scroll.
            if (delta != 0 && doScroll(delta) && !justifying) {
                scroller.forceFinished(true);
            }
            // A finished fling, whether run out or stopped, is followed by a snap; a finished snap
            // just clears the flag.
            if (scroller.isFinished()) {
                if (justifying) {
                    justifying = false;
                } else {
                    justify();
                }
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over vertical drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A fling reports true here and gets its snap from computeScroll; releasing a drag without
        // a fling snaps at once.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        // Touches are consumed even when the view is disabled or has no adapter, so they are never
        // passed on to the parent.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                String text = adapter.getItem(i);
                if (text != null) {
                    textWidth = Math.max(textWidth, (int) paint.measureText(text));
                }
            }
        }
        // One item height of room is added beside the longest text.
        int width = textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, cy - itemHeight / 2, getWidth(), cy + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        if (adapter == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textShift = -(fm.ascent + fm.descent) / 2;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // 3 is one item past the two shown on each side, so an item scrolling in is drawn before
        // it reaches the edge.
        int half = VISIBLE_ITEMS / 2 + 1;
        int count = adapter.getItemsCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            String text = index >= 0 && index < count ? adapter.getItem(index) : null;
            if (text == null) {
                continue;
            }
            float itemCenter = cy + i * itemHeight + scrollingOffset;
            // The item within half an item of the centre gets the current colour: with offset 30
            // of 48 that is the previous item, at -18, which is the one justify will pick.
            paint.setColor(Math.abs(itemCenter - cy) < itemHeight / 2f ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text, cx, itemCenter + textShift, paint);
        }
    }
}
