/*
 * Draws its state as a coloured rounded track with a white thumb at one end. The on field is read
 * by onDraw and changed by performClick or setOn, each of which invalidates to trigger a redraw.
 * Only performClick tells the OnSwitchStateChangeListener.
 */
package com.melrinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A click flips it and reports the new
 * state, unless a click listener is set; setOn changes the state without reporting it.
 */
public class SwitchButton extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(View view, boolean isOn);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so taps reach performClick.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp, for example 150x90 px at density 3. resolveSize uses the
        // spec size instead for EXACTLY and caps the default at it for AT_MOST.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height, so the track ends are semicircles and the thumb fits inside them.
        float radius = h / 2;

        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        track.set(left, top, left + w, top + h);
        canvas.drawRoundRect(track, radius, radius, paint);

        // Example: an inner height of 30 gives an inset of 2 and a thumb radius of 13, leaving a
        // ring of track around the thumb.
        float inset = h / 15;
        float cx = on ? left + w - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }

    @Override
    public boolean performClick() {
        // A screen that sets its own click listener flips the switch itself through setOn.
        if (!hasOnClickListeners()) {
            on = !on;
            invalidate();
            if (listener != null) {
                listener.onSwitchStateChange(this, on);
            }
        }
        // super.performClick runs any set click listener and returns whether one ran.
        return super.performClick();
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }
}
