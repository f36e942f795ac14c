/*
 * Tracks the direction of the latest scroll in onScrolled and checks position only when scrolling
 * stops in onScrollStateChanged. It then asks the layout manager for the last visible position and
 * compares it with the item count. onLoadMore does nothing here, so an override supplies the
 * loading behaviour.
 */
package com.melrinia.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onLoadMore when a downward scroll comes to rest with the last visible item within
 * visibleThreshold items of the end of the list.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items from the end still count as reaching the end.
     */
    private final int visibleThreshold;
    private boolean scrolledDown = false;

    public EndlessRecyclerOnScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A dy of 0 leaves the flag unchanged, so the direction of the last real movement counts.
        if (dy > 0) {
            scrolledDown = true;
        } else if (dy < 0) {
            scrolledDown = false;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only a scroll that settles after moving down can trigger; stopping after an upward
        // scroll does not.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !scrolledDown) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        int total = manager.getItemCount();
        // Example: 20 items with a threshold of 3 trigger once the last visible position is 17 or
        // more.
        if (total > 0 && lastVisiblePosition(manager) >= total - visibleThreshold) {
            // Cleared before the callback so another idle state without new downward scrolling
            // does not load again.
            scrolledDown = false;
            onLoadMore(recyclerView);
        }
    }

    private int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // Each span reports its own last position, and the largest of them is used.
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        // Any other layout manager gives -1, which triggers only when visibleThreshold is greater
        // than the item count.
        return -1;
    }

    /**
     * @param view the RecyclerView that reached its end
     */
    public void onLoadMore(View view) {
    }
}
