/*
 * Calendar top view reporting its selected position, item height and layout changes.
 */
package com.sylevel.view.calendar;

public interface CalendarTopView {
    public int[] getCurrentSelectPositon();

    public void setCaledarTopViewChangeListener(CaledarTopViewChangeListener listener);

    public int getItemHeight();
}
