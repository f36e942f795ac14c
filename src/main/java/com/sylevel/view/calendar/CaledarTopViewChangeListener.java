/*
 * Callback told when a CalendarTopView changes its layout.
 */
package com.sylevel.view.calendar;

public interface CaledarTopViewChangeListener {
    public void onLayoutChange(CalendarTopView calendar);
}
