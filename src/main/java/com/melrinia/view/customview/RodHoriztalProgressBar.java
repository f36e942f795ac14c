/*
 * A ProgressBar subclass that adds no behavior. Its three constructors pass their arguments
 * straight to ProgressBar, so it can be created in code or inflated from layout XML.
 */
package com.melrinia.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RodHoriztalProgressBar extends ProgressBar {
    public RodHoriztalProgressBar(Context context) {
        super(context);
    }

    public RodHoriztalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RodHoriztalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
