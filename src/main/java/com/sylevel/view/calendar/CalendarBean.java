package com.sylevel.view.calendar;

/**
 * One day cell of the calendar, handed to CaledarAdapter.getView. Nothing in the app builds or
 * reads one yet.
 */
public class CalendarBean {
}
