/*
 * Part of the stand-in for Android-PickerView (not the original library): the bottom dialog both
 * pickers use, a bar with "取消", the title and "确定" above a row of wheel columns.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Builds the bottom dialog that TimePickerView and OptionsPickerView fill: a bar with cancel,
 * title and submit above a row of equally wide wheel columns. Cancel only dismisses the dialog,
 * and each picker sets its own submit handler. The wheels are platform NumberPicker widgets rather
 * than Android-PickerView's own wheel views, so their look and scrolling differ from the library.
 */
final class PickerFrame {
    final Dialog dialog;
    final LinearLayout bar;
    final TextView cancel;
    final TextView title;
    final TextView submit;
    final LinearLayout columns;
    private final Context context;

    PickerFrame(Context context) {
        this.context = context;
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        cancel = barText("取消", pad);
        title = barText("", pad);
        title.setGravity(Gravity.CENTER);
        submit = barText("确定", pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        columns.setPadding(pad, pad, pad, pad);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#057DFF"));
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Adds a wheel column showing the values, and its label (if any) after it. */
    NumberPicker addColumn(String[] values, int selected, boolean cyclic, String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setValues(picker, values, selected);
        picker.setWrapSelectorWheel(cyclic);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && label.length() > 0) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            columns.addView(labelView);
        }
        return picker;
    }

    static void setValues(NumberPicker picker, String[] values, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
