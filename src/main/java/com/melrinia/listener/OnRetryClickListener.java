package com.melrinia.listener;

/**
 * Called when the retry button of an empty or failed list is tapped.
 */
public interface OnRetryClickListener {
    void onRetryClick();
}
