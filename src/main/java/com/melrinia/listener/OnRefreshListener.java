package com.melrinia.listener;

/**
 * A channel page that its parent can ask to reload.
 */
public interface OnRefreshListener {
    void onRefresh();
}
