/*
 * Paints the current section's header over the top rows of the list. The view is its own scroll
 * listener: each onScroll maps the first visible row to an adapter position, gets the header view
 * for that row's section, sizes it by hand and finds how far the next header pushes it up.
 * dispatchDraw then paints that header after the rows. setAdapter clears this shared state.
 */
package com.melrinia.view.cityview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of sections whose current section header stays pinned at the top while its rows
 * scroll by, and is pushed up by the next section's header. Pinning works with adapters that
 * implement PinnedSectionedHeaderAdapter; any other adapter gives a plain list.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getCount();
    }

    private PinnedSectionedHeaderAdapter sectionedAdapter;
    private View currentHeader;
    private int currentSection = -1;
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // The list holds one scroll listener, so a later setOnScrollListener call would replace
        // this one and pinning would stop.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter
                ? (PinnedSectionedHeaderAdapter) adapter : null;
        // Cleared so that the next scroll builds a header from the new adapter instead of handing
        // it the old adapter's view.
        currentHeader = null;
        currentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header views added to the list come before the adapter's own positions.
        int position = firstVisibleItem - getHeaderViewsCount();
        // position is negative when the first visible row is a header view added to the list (two
        // added views and firstVisibleItem 1 give -1), and at or past getCount for footer rows.
        if (sectionedAdapter == null || position < 0 || position >= sectionedAdapter.getCount()
                || visibleItemCount == 0) {
            currentHeader = null;
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(position);
        if (currentHeader == null || section != currentSection) {
            // The old header goes in as convertView so the adapter may reuse it; this runs only
            // when the section changes.
            currentHeader = sectionedAdapter.getSectionHeaderView(section, currentHeader, this);
            currentSection = section;
            // The header is never added to the list, so no layout pass sizes it.
            measureHeader();
        }
        headerOffset = 0;
        // The next section's header pushes the pinned one up as it arrives.
        for (int i = 1; i < visibleItemCount; i++) {
            int p = position + i;
            if (p >= sectionedAdapter.getCount()) {
                break;
            }
            if (sectionedAdapter.isSectionHeader(p)) {
                View next = getChildAt(i);
                // Child i holds position + i. With a header 40 px tall and the next header's top
                // at 25, the offset is -15 and the pinned header is drawn 15 px higher.
                if (next != null && next.getTop() < currentHeader.getMeasuredHeight()) {
                    headerOffset = next.getTop() - currentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void measureHeader() {
        int widthSpec = MeasureSpec.makeMeasureSpec(
                getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        currentHeader.measure(widthSpec, heightSpec);
        // Laid out at 0,0; dispatchDraw places it by translating the canvas.
        currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentHeader != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), headerOffset);
            currentHeader.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
