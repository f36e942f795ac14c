/*
 * Stand-in for ScrollableLayout's ScrollableHelper: knows the list currently inside the layout
 * (given by the visible page) and whether it is scrolled to its top. Written for this app's calls;
 * not the original library.
 */
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no inner list or it cannot scroll further up. */
    boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
