package com.melrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flow layout of tags built from an AstFlowLayoutAdapter. Each tag view is added as a direct
 * child, in adapter order, and reports its clicks to the OnTagClickListener.
 */
public class AstFlowLayout extends AstFlowViewGroup {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, AstFlowViewGroup parent);
    }

    private OnTagClickListener onTagClickListener;

    public AstFlowLayout(Context context) {
        super(context);
    }

    public AstFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(AstFlowLayoutAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, AstFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
