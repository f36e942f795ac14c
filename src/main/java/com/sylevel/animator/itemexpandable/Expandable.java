package com.sylevel.animator.itemexpandable;

import android.view.View;

/**
 * 是否拥有展开View
 *
 */
public interface Expandable {
    /**
     * @return 展开View
     */
    View getExpandView();
}
