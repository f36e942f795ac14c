/*
 * Builder for a PopupWindow over an activity's decor view: make creates an unshown builder, the
 * setters return it for chaining, and show builds the window from the collected settings. The
 * static current field holds the popup on screen across all builders, so show and close replace or
 * dismiss whichever popup was shown last.
 */
package com.melrinia.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows one popup at a time over an activity. Built with make(...).setX(...).show(); close()
 * dismisses the popup on screen.
 */
public class PopupUtil {

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Cleared by close before it dismisses, and by the dismiss listener only while it still holds
     * this builder's view, so an older popup's dismissal never forgets a newer one.
     */
    private static PopupWindow current;

    private final Activity activity;
    private View contentView;
    /**
     * -1 keeps the PopupWindow's default animation.
     */
    private int animationStyle = -1;
    private int gravity = Gravity.CENTER;
    private int fillType = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnCloseListener onCloseListener;

    private PopupUtil(Activity activity) {
        this.activity = activity;
    }

    public static PopupUtil make(Activity activity) {
        return new PopupUtil(activity);
    }

    public PopupUtil setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public PopupUtil setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Width and height of the popup: MATCH_PARENT or WRAP_CONTENT.
     */
    public PopupUtil setFillType(int fillType) {
        this.fillType = fillType;
        return this;
    }

    public PopupUtil setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Inflates layoutId; a tap on its view closeId closes the popup.
     */
    public PopupUtil setContentView(int layoutId, int closeId) {
        // Inflated without a parent, so the root's layout size is not applied; fillType sizes the
        // popup instead.
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        View close = contentView.findViewById(closeId);
        // Without a view of closeId, the popup closes only by back press, an outside tap or
        // close().
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        return this;
    }

    /**
     * Called when the popup goes away, however it is closed.
     */
    public PopupUtil setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
        return this;
    }

    /**
     * Closes any popup still open, then shows this one.
     */
    public void show() {
        close();
        // Focusable together with the transparent background and outside touch lets a back press
        // or a tap outside dismiss it, which also runs the dismiss listener.
        PopupWindow popup = new PopupWindow(contentView, fillType, fillType, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        if (animationStyle != -1) {
            popup.setAnimationStyle(animationStyle);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (current != null && current.getContentView() == contentView) {
                    current = null;
                }
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        current = popup;
        // Placed on the decor view by gravity with no x or y offset.
        popup.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
    }

    public static void close() {
        PopupWindow popup = current;
        current = null;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
