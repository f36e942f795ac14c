/*
 * Stand-in for ultra-ptr's PtrFrameLayout (with load more): holds one content view between a
 * header above and a footer below. Pulling the content down past the header's height starts a
 * refresh (PtrHandler.onRefreshBegin); pulling it up past the footer's height starts loading more
 * (PtrDefaultHandler2.onLoadMoreBegin), as far as the Mode allows (BOTH unless set).
 * refreshComplete() ends either and slides back. Written for this app's calls; not the original
 * library.
 */
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    /** States reported to onPtrStateChanged. */
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE_TO_START = 2;
    static final int STATE_LOADING = 3;
    static final int STATE_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    /**
     * One fixed duration serves every slide, whereas the library times closing the header
     * separately from the other slides and lets both be set.
     */
    private static final int DURATION = 250;

    private View headerView;
    private View footerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private Mode mode = Mode.BOTH;
    private boolean keepHeaderWhenRefresh = true;
    private boolean disableWhenHorizontalMove;
    private boolean enabledNextPtrAtOnce;

    private final int touchSlop;
    private final int minPullDistance;
    /** Positive: header shown by that many pixels; negative: footer shown. */
    private int offset;
    private boolean busy;
    private boolean busyLoadingMore;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private float lastY;
    private boolean pulling;
    private boolean pullingDown;
    private boolean horizontalMove;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * No ptr_ XML attributes are read here, so a layout's header, content id, resistance,
     * durations or keep-header setting have no effect, whereas the library applies them.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        this.keepHeaderWhenRefresh = keepOrNot;
    }

    /** Lets a horizontal swipe (e.g. of a ViewPager inside) pass without starting a pull. */
    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    /** Allows a new pull while the header or footer is still sliding back after a completion. */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        this.enabledNextPtrAtOnce = enable;
    }

    protected void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected View getHeaderView() {
        return headerView;
    }

    protected View getFooterView() {
        return footerView;
    }

    /** Starts a refresh as if the user had pulled the header down. */
    public void autoRefresh() {
        if (busy || !refreshAllowed()) {
            return;
        }
        startRefresh();
    }

    /** Ends the running refresh or load more; the header or footer slides away. */
    public void refreshComplete() {
        // Completion takes effect at once, whereas the library first holds the loading state for a
        // minimum time when the refresh ended sooner.
        if (busy) {
            busy = false;
            onPtrStateChanged(busyLoadingMore, STATE_COMPLETE);
            busyLoadingMore = false;
        }
        animateTo(0);
    }

    /** Tells subclasses what the header (footer when loadMore) should show. */
    protected void onPtrStateChanged(boolean loadMore, int state) {
    }

    private boolean refreshAllowed() {
        return ptrHandler != null && (mode == Mode.REFRESH || mode == Mode.BOTH);
    }

    private boolean loadMoreAllowed() {
        return ptrHandler instanceof PtrDefaultHandler2 && (mode == Mode.LOAD_MORE || mode == Mode.BOTH);
    }

    private void startRefresh() {
        busy = true;
        busyLoadingMore = false;
        onPtrStateChanged(false, STATE_LOADING);
        animateTo(keepHeaderWhenRefresh ? threshold(headerView) : 0);
        ptrHandler.onRefreshBegin(this);
    }

    private void startLoadMore() {
        busy = true;
        busyLoadingMore = true;
        onPtrStateChanged(true, STATE_LOADING);
        animateTo(-threshold(footerView));
        ((PtrDefaultHandler2) ptrHandler).onLoadMoreBegin(this);
    }

    private int threshold(View v) {
        int h = v == null ? 0 : v.getMeasuredHeight();
        return h > 0 ? h : minPullDistance;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    /**
     * The first child that is neither header nor footer becomes the content, and any number of
     * children is accepted, whereas the library throws when given more children than it can host.
     */
    private void findContent() {
        if (contentView != null && contentView.getParent() == this) {
            return;
        }
        contentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                contentView = child;
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == contentView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (busy && !busyLoadingMore && keepHeaderWhenRefresh && (animator == null || !animator.isRunning())) {
            // A refresh started before the header was measured: show it at its real height now.
            offset = threshold(headerView);
        }
        int left = getPaddingLeft();
        int contentTop = getPaddingTop() + offset;
        int contentBottom = contentTop;
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = contentTop + lp.topMargin;
            contentView.layout(cl, ct, cl + contentView.getMeasuredWidth(), ct + contentView.getMeasuredHeight());
            contentBottom = ct + contentView.getMeasuredHeight() + lp.bottomMargin;
        }
        if (headerView != null) {
            headerView.layout(left, contentTop - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), contentTop);
        }
        if (footerView != null) {
            footerView.layout(left, contentBottom, left + footerView.getMeasuredWidth(), contentBottom + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null || ptrHandler == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                pulling = false;
                horizontalMove = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (pulling) {
                    moveTo(pullingDown ? Math.max(0, offset + (int) (dy / RESISTANCE))
                            : Math.min(0, offset + (int) (dy / RESISTANCE)));
                    return true;
                }
                float totalX = ev.getX() - downX;
                float totalY = ev.getY() - downY;
                if (disableWhenHorizontalMove && !horizontalMove
                        && Math.abs(totalX) > touchSlop && Math.abs(totalX) > Math.abs(totalY)) {
                    horizontalMove = true;
                }
                if (!horizontalMove && Math.abs(totalY) > touchSlop && canStartPull(totalY > 0)) {
                    pulling = true;
                    pullingDown = totalY > 0;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private boolean canStartPull(boolean down) {
        if (busy || offset != 0) {
            return false;
        }
        if (animator != null && animator.isRunning() && !enabledNextPtrAtOnce) {
            return false;
        }
        if (down) {
            return refreshAllowed() && ptrHandler.checkCanDoRefresh(this, contentView, headerView);
        }
        return loadMoreAllowed()
                && ((PtrDefaultHandler2) ptrHandler).checkCanDoLoadMore(this, contentView, footerView);
    }

    private void release() {
        // A pull starts a refresh once it reaches the header's full height, whereas the library by
        // default asks for a larger pull of 1.2 times that height.
        if (pullingDown && offset >= threshold(headerView)) {
            startRefresh();
        } else if (!pullingDown && -offset >= threshold(footerView)) {
            startLoadMore();
        } else {
            animateTo(0);
        }
    }

    private void moveTo(int newOffset) {
        if (animator != null) {
            animator.cancel();
        }
        setOffset(newOffset);
        if (!busy && newOffset != 0) {
            boolean loadMore = newOffset < 0;
            boolean reached = Math.abs(newOffset) >= threshold(loadMore ? footerView : headerView);
            onPtrStateChanged(loadMore, reached ? STATE_RELEASE_TO_START : STATE_PULL);
        }
    }

    private void setOffset(int newOffset) {
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
