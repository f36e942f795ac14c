package com.melrinia.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ViewFlipper;

import com.lanvoro.ads.library.R;

/**
 * News ticker: shows the adapter's rows one at a time and scrolls the next one up into place
 * every vsl_sleepTime ms. The scroll animation takes vsl_animDuration ms when vsl_isCusDuration
 * is set, otherwise the animation's own duration.
 */
public class VerticalScrollLayout extends ViewFlipper {

    private Adapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int sleepTime = 3000;
        int animDuration = 300;
        boolean isCusDuration = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalScrollLayout);
            sleepTime = a.getInteger(R.styleable.VerticalScrollLayout_vsl_sleepTime, sleepTime);
            animDuration = a.getInteger(R.styleable.VerticalScrollLayout_vsl_animDuration, animDuration);
            isCusDuration = a.getBoolean(R.styleable.VerticalScrollLayout_vsl_isCusDuration, isCusDuration);
            a.recycle();
        }
        setFlipInterval(sleepTime);
        setInAnimation(context, R.anim.anim_scroll_in);
        setOutAnimation(context, R.anim.anim_scroll_out);
        if (isCusDuration) {
            getInAnimation().setDuration(animDuration);
            getOutAnimation().setDuration(animDuration);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    /**
     * Rebuilds one child per row. Scrolling runs only while there are at least two rows.
     */
    private void setupChildren() {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
