/*
 * Shows or hides a clear icon as the right compound drawable whenever the text or focus changes,
 * and treats a release over that icon as a request to empty the field.
 */
package com.melrinia.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melrinia.R;

/**
 * Search box with a delete icon at its right end. The icon shows while the box has focus and
 * text; a tap on it clears the text.
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable delIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        delIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_login_shanchu);
        // setCompoundDrawables draws a drawable with the bounds it already has, so the intrinsic
        // size is set here once.
        delIcon.setBounds(0, 0, delIcon.getIntrinsicWidth(), delIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDelIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text from XML is set in the super constructor while the icon is still null, so the icon
        // state is set again here.
        updateDelIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    private void updateDelIcon() {
        // Called from the super constructor's setText before init has run.
        if (delIcon == null) {
            return;
        }
        // The left, top and bottom drawables are passed back unchanged; only the right one is
        // swapped.
        Drawable[] d = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? delIcon : null;
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Left edge of the icon: with width 600, right padding 20 and a 48 px icon it is 532,
            // and any release at x 532 or more clears the text.
            int iconLeft = getWidth() - getPaddingRight() - delIcon.getBounds().width();
            if (event.getX() >= iconLeft) {
                setText("");
                // The release is consumed, so the EditText does not act on it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
