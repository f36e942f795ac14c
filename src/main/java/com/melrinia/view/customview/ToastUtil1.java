package com.melrinia.view.customview;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinia.R;

/**
 * The toast field is static and shared, and every call replaces it.
 */
public class ToastUtil1 {

    private static Toast toast;


    public static void toast_3(final LinearLayout train_twe, final RelativeLayout train_title, int indxio, Context context) {



        // Measuring with 0, 0 (unspecified) yields heights even before layout. Their sum places
        // the toast just below both views.
        train_twe.measure(0, 0);
        train_title.measure(0, 0);
        int tweHeight = train_twe.getMeasuredHeight();
        int titleHeight = train_title.getMeasuredHeight();

        toast = new Toast(context);
        View layout = View.inflate(context, R.layout.toastutil_textview, null);

        TextView toast_msg = (TextView) layout.findViewById(R.id.toast_msg);
        toast_msg.setText("共查询到"+indxio+"趟列车");
        toast.setView(layout);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, tweHeight+titleHeight);
        toast.show();

        // The Handler binds to the calling thread's looper, so call this on the main thread. After
        // 3000 ms it cancels the toast shown by this call, not a newer one.
        final Toast shown = toast;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                shown.cancel();
            }
        }, 3000);
    }

    /**
     * Cancels the toast the shared field holds, if any, then replaces the field with a fresh,
     * never-shown toast. A pending toast_3 timer cancels only its own toast.
     */
    public static void toast_2(Context context) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
    }
}
