/*
 * Stand-in for ultra-ptr's PtrClassicFrameLayout: a PtrFrameLayout with a plain text header
 * (pull / release / refreshing, and when it last refreshed) and a plain text footer for load more.
 * Written for this app's calls; not the original library.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    /** Last refresh time per setLastUpdateTimeRelateObject key, for as long as the app runs. */
    private static final Map<String, Long> LAST_UPDATE = new HashMap<>();

    private final TextView headerText;
    private final TextView footerText;
    private String lastUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = newText(context);
        footerText = newText(context);
        setHeaderView(headerText);
        setFooterView(footerText);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return text;
    }

    /** Refreshes of the same object's class share the "last updated" time shown in the header. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
    }

    @Override
    protected void onPtrStateChanged(boolean loadMore, int state) {
        if (loadMore) {
            if (getFooterView() == footerText) {
                footerText.setText(state == STATE_PULL ? "上拉加载更多"
                        : state == STATE_RELEASE_TO_START ? "松开加载更多"
                        : state == STATE_LOADING ? "正在加载..." : "加载完成");
            }
            return;
        }
        if (state == STATE_COMPLETE && lastUpdateKey != null) {
            LAST_UPDATE.put(lastUpdateKey, System.currentTimeMillis());
        }
        String text = state == STATE_PULL ? "下拉刷新"
                : state == STATE_RELEASE_TO_START ? "松开刷新"
                : state == STATE_LOADING ? "正在刷新..." : "刷新完成";
        Long last = lastUpdateKey == null ? null : LAST_UPDATE.get(lastUpdateKey);
        if (last != null && state != STATE_COMPLETE) {
            text += "\n上次更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last));
        }
        headerText.setText(text);
    }
}
