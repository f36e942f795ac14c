/*
 * Callback for a newly selected tab and for a reselected tab.
 */
package com.sylevel.view.tabview;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
