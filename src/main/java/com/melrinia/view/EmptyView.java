/*
 * Shows a status message with a retry control for a loading or failed data state. Every
 * constructor inflates the layout into this view and then binds the two views with ButterKnife, so
 * setRefreshing works as soon as the view exists.
 */
package com.melrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrinia.R;

/**
 * 用作 数据错误 显示状态
 */

public class EmptyView extends FrameLayout {

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.retry)
    public TextView retry;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * True shows a loading message and makes retry unclickable; false shows a "data is missing,
     * check the network or retry" message and makes it clickable again.
     */
    public void setRefreshing(final boolean refresh) {
        if (refresh) {
            text.setText("数据加载中,请稍候");
            retry.setText("加载中");
            retry.setClickable(false);
        } else {
            text.setText("数据不见了\n请检查网络或重试");
            retry.setText("重新加载");
            retry.setClickable(true);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_empty_view, this, true);
        ButterKnife.bind(this);
    }

}
