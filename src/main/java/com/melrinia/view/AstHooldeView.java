package com.melrinia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Add-to-cart effect: a dot flies on a curve from the tapped view to the cart view, drawn in an
 * overlay on the window. When it lands an EventAnimator is posted so the cart can react.
 */
public class AstHooldeView extends View {

    /** Posted when the dot reaches the cart. */
    public static class EventAnimator {
    }

    private static final long DURATION = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float x;
    private float y;

    public AstHooldeView(Context context) {
        this(context, null);
    }

    public AstHooldeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF5A5F"));
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }

    /**
     * Flies a dot from the centre of start to the centre of end over the activity's window.
     */
    public static void play(Activity activity, View start, View end) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final AstHooldeView dot = new AstHooldeView(activity);
        decor.addView(dot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int[] loc = new int[2];
        start.getLocationInWindow(loc);
        final float sx = loc[0] + start.getWidth() / 2f;
        final float sy = loc[1] + start.getHeight() / 2f;
        end.getLocationInWindow(loc);
        final float ex = loc[0] + end.getWidth() / 2f;
        final float ey = loc[1] + end.getHeight() / 2f;
        // Control point level with the start and above the end gives a throwing arc.
        final float cx = ex;
        final float cy = sy;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                dot.x = u * u * sx + 2 * t * u * cx + t * t * ex;
                dot.y = u * u * sy + 2 * t * u * cy + t * t * ey;
                dot.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(dot);
                EventBus.getDefault().post(new EventAnimator());
            }
        });
        dot.x = sx;
        dot.y = sy;
        animator.start();
    }
}
