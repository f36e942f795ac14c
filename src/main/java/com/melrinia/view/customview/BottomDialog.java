/*
 * Shows a full-width dialog pinned to the bottom of the screen that collects two text entries and,
 * optionally, a choice from a string array. Tapping the choice label opens a single-choice
 * AlertDialog over the array, and the picked index is kept in bedType while the picked text is
 * written into the label. The confirm button checks that both entries are non-empty and shows the
 * error view if either is empty. Otherwise it hands both strings and the label view to the
 * registered listener. Neither button dismisses this dialog, so the listeners must do that.
 */
package com.melrinia.view.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrinia.R;

public class BottomDialog extends Dialog {
    /**
     * Index of the chosen array item. Starting at 0 makes the first item the checked one on the
     * first open, and each pick becomes the checked item the next time the picker opens.
     */
    private int bedType = 0;
    private TextView tvSure, tvBedType, tvError, tvCancel;
    private AppCompatEditText etNo1, etNo2;
    private boolean isShow = true;
    private onSureOnClickListener mOnSureOnClickListener;
    private onCancelOnClickListener mOnCancelOnClickListener;
    private Context mContext;
    private String[] beds;

    public interface onSureOnClickListener {
        void onSureClick(String carriageNo, String seatNo, TextView bedType);
    }

    public void setmOnSureOnClickListener(onSureOnClickListener mOnSureOnClickListener) {
        this.mOnSureOnClickListener = mOnSureOnClickListener;
    }

    public interface onCancelOnClickListener {
        void onCancelClick();
    }

    public void setmOnCancelOnClickListener(onCancelOnClickListener mOnCancelOnClickListener) {
        this.mOnCancelOnClickListener = mOnCancelOnClickListener;
    }

    /**
     * isShow only toggles whether the choice label is visible. beds is stored here and read only
     * when that label is tapped.
     */
    public BottomDialog(@NonNull Context context, boolean isShow, String[] beds) {
        super(context, R.style.quick_option_dialog);
        this.mContext = context;
        this.isShow = isShow;
        this.beds = beds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvBedType = (TextView) findViewById(R.id.tv_bed_type);
        tvBedType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBedDiag(beds);
            }
        });
        if (isShow)
            tvBedType.setVisibility(View.VISIBLE);
        else
            tvBedType.setVisibility(View.GONE);
        etNo1 = (AppCompatEditText) findViewById(R.id.dialog_carriage_no);
        etNo2 = (AppCompatEditText) findViewById(R.id.dialog_seat_no);
        tvError = (TextView) findViewById(R.id.tv_error);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty only tests for length 0, so an entry made of spaces passes, and the
                // listener receives the raw, untrimmed text.
                if (TextUtils.isEmpty(etNo1.getText().toString()) || TextUtils.isEmpty(etNo2.getText().toString())) {
                    tvError.setVisibility(View.VISIBLE);
                    return;
                } else {
                    if (mOnSureOnClickListener != null) {
                        // The label view itself is passed rather than a string, so the listener
                        // reads the chosen text from it; if nothing was picked, that is whatever
                        // text the label already held.
                        mOnSureOnClickListener.onSureClick(etNo1.getText().toString(), etNo2.getText().toString(), tvBedType);
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCancelOnClickListener != null) {
                    mOnCancelOnClickListener.onCancelClick();
                }
            }
        });
    }

    /**
     * Example: with arr {"A","B","C"}, tapping the second row sets bedType to 1 and the label text
     * to "B", and the next open shows "B" as checked. The picker closes on the first tap because
     * there is no confirm button.
     */
    private void selectBedDiag(String[] arr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setSingleChoiceItems(arr, bedType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bedType = which;
                tvBedType.setText(arr[which]);
            }
        });
        builder.create().show();
    }
}
