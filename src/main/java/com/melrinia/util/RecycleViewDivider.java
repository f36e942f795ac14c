/*
 * Item decoration that reserves dividerHeight pixels after each item, below it in vertical lists
 * and to its right otherwise, and paints into that gap in onDraw. The first constructor uses the
 * theme's listDivider drawable; the second keeps the theme lookup but drops the drawable and
 * paints a solid colour instead.
 */
package com.melrinia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between RecyclerView items: the theme's list divider, or a band of a given height and
 * colour.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable divider;
    /**
     * Default 2 px, kept when the theme drawable is missing or has no positive intrinsic height.
     */
    private int dividerHeight = 2;
    private Paint paint;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     */
    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        if (divider != null && divider.getIntrinsicHeight() > 0) {
            dividerHeight = divider.getIntrinsicHeight();
        }
    }

    /**
     * @param dividerHeight in pixels
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // The theme drawable read by the first constructor is dropped, so only the paint draws.
        this.divider = null;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the gap, since no position is checked.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == LinearLayoutManager.VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getMeasuredWidth() - parent.getPaddingRight();
                // Starts below the child's bottom margin, where getItemOffsets left the gap, and
                // spans the parent's width inside its padding.
                top = child.getBottom() + lp.bottomMargin;
                bottom = top + dividerHeight;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
                // The horizontal case mirrors this: right of the child's right margin, full height
                // inside the parent's padding.
                left = child.getRight() + lp.rightMargin;
                right = left + dividerHeight;
            }
            // At most one of divider and paint is set by the constructors, so one of the two
            // draws.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
