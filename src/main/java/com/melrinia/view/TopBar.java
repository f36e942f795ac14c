package com.melrinia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.R;

/**
 * Title bar: a back button on the left, a centred title and action views on the right.
 * The title comes from android:text in XML or setTitle. The child views declared inside the
 * TopBar tag become the right-hand actions; a click on the n-th one reports position n.
 */
public class TopBar extends RelativeLayout {

    public interface ActionClickListener {
        void onActionClick(View v, int position);
    }

    public ImageView bar_back;
    private TextView barTitle;
    private LinearLayout barActions;
    private ActionClickListener actionClickListener;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View bar = LayoutInflater.from(context).inflate(R.layout.layout_top_bar, this, false);
        addView(bar);
        bar_back = (ImageView) bar.findViewById(R.id.bar_back);
        barTitle = (TextView) bar.findViewById(R.id.bar_title);
        barActions = (LinearLayout) bar.findViewById(R.id.bar_actions);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null) {
            barTitle.setText(title);
        }

        // Back behaves like the system back key unless a screen sets its own listener.
        bar_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the bar itself; the children from XML move into the action area.
        while (getChildCount() > 1) {
            View action = getChildAt(1);
            removeViewAt(1);
            addAction(action);
        }
    }

    private void addAction(View action) {
        final int position = barActions.getChildCount();
        barActions.addView(action);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(v, position);
                }
            }
        });
    }

    public void setOnActionClickListener(ActionClickListener listener) {
        this.actionClickListener = listener;
    }

    public void setTitle(String title) {
        barTitle.setText(title);
    }
}
