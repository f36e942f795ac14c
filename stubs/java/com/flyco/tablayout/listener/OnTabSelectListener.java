/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener: told when a tab is tapped (a new one, or the
 * current one again). Written for this app's calls; not the original library.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
