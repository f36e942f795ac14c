/*
 * Carries one boolean state, set once through the constructor.
 */
package com.melrinia.event;

/**刷新主界面
 */

public class EventRefreshMainFragment {
    public boolean state;

    public EventRefreshMainFragment(boolean state) {
        this.state = state;
    }
}
