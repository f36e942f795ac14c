/*
 * Builds a bottom-anchored dialog holding up to five wheel pickers and reports the selected index
 * of each visible wheel when the user confirms. The constructor inflates the layout, stretches the
 * window to the display width and hides every wheel. setData reveals one wheel per list and
 * records the last used index in count, which the confirm button reads to decide how many indices
 * to pass on. show displays the dialog, slides the layout up and, half a second later, has the
 * handler justify every wheel.
 */
package com.melrinia.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrinia.R;
import com.melrinia.view.wheel.ArrayWheelAdapter;
import com.melrinia.view.wheel.BeanPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 自定义wheel 的 PickerView
 */

public class AsPicker {

    private Dialog dialog;
    private OnOkClickListener onOkClickListener;
    private TextView titleTextView;
    private Context context;
    /**
     * Index of the last visible wheel, one less than the number in use; setData sets it to -1 when
     * given no lists.
     */
    private int count;

    public AsPicker(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(context, R.style.Dialog);
        layout = inflater.inflate(R.layout.layout_as_picker_custom, null);
        dialog.addContentView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Throws ClassCastException if the context is not an Activity.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);

        titleTextView = (TextView) layout.findViewById(R.id.title);
        layout.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClickListener != null) {
                    // count + 1 indices are passed in wheel order; for example after
                    // setData(hours, minutes) count is 1 and the listener gets the current items
                    // of wheels 0 and 1. With count -1 no callback is made, yet the dialog still
                    // closes below.
                    switch (count) {
                        case 0:
                            onOkClickListener.result(wheels[0].getCurrentItem());
                            break;
                        case 1:
                            onOkClickListener.result(wheels[0].getCurrentItem(), wheels[1].getCurrentItem());
                            break;
                        case 2:
                            onOkClickListener.result(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
                            break;
                        case 3:
                            onOkClickListener.result(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), wheels[3].getCurrentItem());
                            break;
                        case 4:
                            onOkClickListener.result(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), wheels[3].getCurrentItem(), wheels[4].getCurrentItem());
                            break;
                        default:
                            break;
                    }

                }
                dialog.dismiss();
            }
        });

        // The wheels array is declared below the constructor but already allocated here, because
        // Java runs field initializers before the constructor body.
        wheels[0] = (com.melrinia.view.wheel.WheelView) layout.findViewById(R.id.wheel01);
        wheels[1] = (com.melrinia.view.wheel.WheelView) layout.findViewById(R.id.wheel02);
        wheels[2] = (com.melrinia.view.wheel.WheelView) layout.findViewById(R.id.wheel03);
        wheels[3] = (com.melrinia.view.wheel.WheelView) layout.findViewById(R.id.wheel04);
        wheels[4] = (com.melrinia.view.wheel.WheelView) layout.findViewById(R.id.wheel05);

        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(View.GONE);
        }
    }

    public void show() {
        dialog.show();
        // Queues a message 500 ms later that runs justify on all five wheels, hidden ones
        // included; the slide-in starts right away.
        handler.sendEmptyMessageDelayed(0, 500);
        translationY();
    }

    public AsPicker setCanceledOnTouchOutside(boolean boo) {
        dialog.setCanceledOnTouchOutside(boo);
        return this;
    }

    public AsPicker setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    /**
     * Each call resets count and fills wheels from index 0 upward, ignoring lists beyond the
     * fifth; for example three lists make wheels 0 to 2 visible and leave count at 2.
     */
    public AsPicker setData(ArrayList<String>... data) {
        count = -1;
        for (int i = 0; i < data.length && i < wheels.length; i++) {
            wheels[i].setVisibility(View.VISIBLE);
            wheels[i].setAdapter(new ArrayWheelAdapter<String>(data[i]));
            wheels[i].setBackgroundResource(R.drawable.wheel_bg_custom);
            wheels[i].setCenterDrawableId(R.drawable.wheel_val_custom);
            wheels[i].postInvalidate();
            count++;
        }
        return this;
    }

    View layout;
    View no;
    View yes;
    public com.melrinia.view.wheel.WheelView[] wheels = new com.melrinia.view.wheel.WheelView[5];

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * picker, so that thread must have one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for (int i = 0; i < wheels.length; i++)
                wheels[i].justify();
            super.handleMessage(msg);
        }
    };

    private void alphaShow() {
        ObjectAnimator an = ObjectAnimator.ofFloat(layout, "alpha", 0, 1);
        an.setDuration(600);
        an.start();
    }

    private void translationY() {
        // Moves the layout from 1000 pixels below its resting place up to 0 over 600 ms.
        ObjectAnimator an = ObjectAnimator.ofFloat(layout, "translationY", 1000, 0);
        an.setDuration(600);
        an.start();
    }

    /**
     * Gson returns null for null or empty input, which becomes an empty list here; malformed JSON
     * makes Gson throw instead.
     */
    public ArrayList<BeanPicker> getData(String json) {

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<BeanPicker>>() {
        }.getType();
        ArrayList<BeanPicker> types = gson.fromJson(json, type);
        if (types == null) {
            types = new ArrayList<BeanPicker>();
        }
        return types;
    }

    public interface OnOkClickListener {
        void result(int... which);
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }
}
