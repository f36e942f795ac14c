package com.melrinia.bean;

/**
 * One stop of a train's timetable as the demo progress screen reads it ("HH:mm" times).
 */
public class ProgressBean {
    private String start_time;
    private String arrive_time;

    public String getStart_time() {
        return start_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }
}
