/*
 * Draws a day line and a night line of temperatures in one shared vertical band, with a dot and a
 * degree label at each day. Callers fill the two arrays through the setters. The setters do not
 * request a redraw, so the new values show at the next invalidate or layout. onDraw takes one min
 * and max over both arrays so that both lines share a scale. drawLine then places each point in
 * its column and joins it to the previous point.
 */
package com.melrinia.activity.weathercity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two temperature lines over the days of the forecast: the daytime highs above and the night
 * lows below, each point labelled with its temperature. Day i sits in the middle of the i-th of
 * equal columns, so the chart lines up with a grid of the same days.
 */
public class WeatherChartView extends View {

    /**
     * Orange for the daytime line and blue for the night line, parsed once when the class loads.
     */
    private static final int COLOR_DAY = Color.parseColor("#FF9A3C");
    private static final int COLOR_NIGHT = Color.parseColor("#3C9BFF");

    /**
     * An empty array means no data; the setters turn null into an empty array, so onDraw never
     * meets null.
     */
    private int[] tempDay = new int[0];
    private int[] tempNight = new int[0];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp; it scales the stroke width, dot radius, gaps and default height.
     */
    private final float density;

    public WeatherChartView(Context context) {
        this(context, null);
    }

    public WeatherChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        // The label size follows the user's font scale through scaledDensity, unlike the sizes
        // based on dp.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#666666"));
    }

    public void setTempDay(int[] tempDay) {
        // The array is kept by reference.
        this.tempDay = tempDay != null ? tempDay : new int[0];
    }

    public void setTempNight(int[] tempNight) {
        this.tempNight = tempNight != null ? tempNight : new int[0];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 160dp: an exact spec replaces it, an at-most spec can only shrink
        // it. The width takes what the parent offers.
        int height = resolveSize((int) (160 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The column count comes from the longer array, so a shorter line ends early but keeps the
        // same column positions.
        int count = Math.max(tempDay.length, tempNight.length);
        if (count == 0) {
            return;
        }
        // The bounds cover both arrays: days 30, 28 and nights 20, 18 give min 18, max 30 and
        // range 12.
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int t : tempDay) {
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        for (int t : tempNight) {
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        // Room above and below the lines for the labels.
        float textHeight = textPaint.getFontSpacing();
        // The plot band is inset by one text line plus 4dp at top and bottom, so labels above the
        // top point and below the bottom point stay inside the view.
        float top = getPaddingTop() + textHeight + 4 * density;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 4 * density;
        // Example: 700px wide with no padding and 7 days gives 100px columns, with points at x =
        // 50, 150, … 650.
        float columnWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        // range is a float, so the later division keeps fractions instead of truncating.
        float range = max - min;

        // The day line is drawn first, so the night line is painted over it where they cross.
        drawLine(canvas, tempDay, COLOR_DAY, true, top, bottom, columnWidth, min, range, textHeight);
        drawLine(canvas, tempNight, COLOR_NIGHT, false, top, bottom, columnWidth, min, range, textHeight);
    }

    private void drawLine(Canvas canvas, int[] temps, int color, boolean labelAbove, float top,
                          float bottom, float columnWidth, int min, float range, float textHeight) {
        linePaint.setColor(color);
        pointPaint.setColor(color);
        // The previous point is read only when i > 0, after the first pass of the loop has set it.
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < temps.length; i++) {
            float x = getPaddingLeft() + columnWidth * (i + 0.5f);
            // Equal temperatures everywhere put the line in the middle.
            float y = range == 0 ? (top + bottom) / 2 : bottom - (temps[i] - min) / range * (bottom - top);
            if (i > 0) {
                canvas.drawLine(prevX, prevY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, 3 * density, pointPaint);
            // Day labels sit 4dp above the dot and night labels 4dp below it. Subtracting descent
            // places the baseline so the glyphs stay clear of the dot.
            float labelY = labelAbove ? y - 4 * density - textPaint.descent()
                    : y + 4 * density + textHeight - textPaint.descent();
            canvas.drawText(temps[i] + "°", x, labelY, textPaint);
            prevX = x;
            prevY = y;
        }
    }
}
