/*
 * Builds a calendar cell view for one CalendarBean, reusing convertView.
 */
package com.sylevel.view.calendar;

import android.view.View;
import android.view.ViewGroup;

public interface CaledarAdapter {
    public View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
