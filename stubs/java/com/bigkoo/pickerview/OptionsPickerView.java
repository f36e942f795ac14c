/*
 * Stand-in for Android-PickerView's OptionsPickerView (3.x Builder API): a bottom dialog with up to
 * three independent wheel columns (setNPicker; a null or empty list leaves its column out). "确定"
 * reports the chosen index of each column (0 for a missing one) to the OnOptionsSelectListener.
 * Written for this app's calls; not the original library.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<?> options1;
    private List<?> options2;
    private List<?> options3;

    private OptionsPickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        final PickerFrame frame = new PickerFrame(context);
        final NumberPicker p1 = column(frame, options1);
        final NumberPicker p2 = column(frame, options2);
        final NumberPicker p3 = column(frame, options3);
        frame.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(value(p1), value(p2), value(p3), v);
                }
            }
        });
        frame.dialog.show();
    }

    private static NumberPicker column(PickerFrame frame, List<?> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        return frame.addColumn(values, 0, false, null);
    }

    private static int value(NumberPicker picker) {
        return picker == null ? 0 : picker.getValue();
    }
}
