/*
 * Builds a confirm dialog as a DialogFragment whose image, message and two buttons are configured
 * through chained setters before it is shown. The setters only store fields, and onCreateDialog
 * reads those fields once when it inflates the layout, so later changes do not reach an already
 * created dialog. Both buttons route to onClick, which forwards the clicked view to the single
 * listener given to getInstance and then dismisses. A dismiss listener is relayed from onDismiss.
 */
package com.melrinia.view.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    private View.OnClickListener mClicker;
    private String msg;
    private String cancelStr;
    private String sureStr;
    private String title;
    private int imgRes;
    private boolean enableNegativeAction;
    private DialogInterface.OnKeyListener keylistener;
    private boolean isshow = true;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * This one listener receives clicks from both buttons, and callers tell the buttons apart by
     * view id (positive or negative).
     */
    public static ConfirmDialog getInstance(View.OnClickListener clickListener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.mClicker = clickListener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        ab.setView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // An image resource of 0, which is the field default, hides the whole image wrapper rather
        // than only the image.
        if (imgRes != 0) {
            imageView.setImageResource(imgRes);
        } else {
            view.findViewById(R.id.image_wrap).setVisibility(View.GONE);
        }

        TextView msgView = (TextView) view.findViewById(R.id.message);
        if (msg == null) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setText(msg);
        }
        // A button is made visible and clickable here only when its text was set, and the divider
        // is made visible only when both texts were set.
        if (cancelStr != null) {
            TextView nega = (TextView) view.findViewById(R.id.negative);
            nega.setText(cancelStr);
            nega.setVisibility(View.VISIBLE);
            nega.setOnClickListener(this);
        }
        if (sureStr != null) {
            TextView pos = (TextView) view.findViewById(R.id.positive);
            pos.setText(sureStr);
            pos.setVisibility(View.VISIBLE);
            pos.setOnClickListener(this);
        }
        if (cancelStr != null && sureStr != null) {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        Dialog dialog = ab.create();
        // Touching outside never closes this dialog. A key listener, if one is set, can consume
        // keys such as back.
        dialog.setCanceledOnTouchOutside(false);
        if (keylistener != null) {
            dialog.setOnKeyListener(keylistener);
        }
        // This runs after the button setup, so setNegativeVisibility(false) hides the negative
        // button and divider even when a negative text was set.
        if (!isshow) {
            view.findViewById(R.id.negative).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        return dialog;
    }

    public ConfirmDialog setKeyListener(DialogInterface.OnKeyListener listener) {
        this.keylistener = listener;
        return this;
    }

    public ConfirmDialog setImage(int imgRes) {
        this.imgRes = imgRes;
        return this;
    }

    public ConfirmDialog setTitle(String titleText) {
        this.title = titleText;
        return this;
    }

    public ConfirmDialog setMessage(String messageText) {
        this.msg = messageText;
        return this;
    }

    public ConfirmDialog setNegativeString(String text) {
        this.cancelStr = text;
        return this;
    }

    public ConfirmDialog setPositiveString(String text) {
        this.sureStr = text;
        return this;
    }

    public ConfirmDialog setNegativeVisibility(boolean isshow) {
        this.isshow = isshow;
        return this;
    }

    public ConfirmDialog enableNegativeAction(boolean bool) {
        this.enableNegativeAction = bool;
        return this;
    }

    public ConfirmDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mClicker != null) {
            // A positive click, or any click when enableNegativeAction is true, is forwarded and
            // then dismisses only if the negative button is shown. For example, with
            // setNegativeVisibility(false) the positive button calls back but the dialog stays
            // open. With no listener set, neither button does anything, not even dismiss.
            if (v.getId() == R.id.positive || enableNegativeAction) {
                mClicker.onClick(v);
                if (isshow) {
                    dismiss();
                }
            }
            else if (v.getId() == R.id.negative) {
                mClicker.onClick(v);
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the fragment's own dismiss handling completes before the relayed
        // listener is called.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

}
