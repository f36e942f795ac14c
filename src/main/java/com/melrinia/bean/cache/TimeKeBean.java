/*
 * Models the timetable of one train: TimeKeBean wraps DataBeanX, whose data list holds one
 * DataBean per stop with its number, name, arrival, departure and stop length, all kept as text.
 * Nothing in these classes assigns a field, so a plain new instance returns null from every
 * getter.
 */
package com.melrinia.bean.cache;

import java.util.List;

/**
 * 12306 timetable of one train (queryByTrainNo): data.data lists the stops in order.
 */
public class TimeKeBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Stops stay in the order the server sent them, and nothing here sorts them. A caller that
         * wants stop order therefore relies on that order or on station_no.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String station_no; // "01", "02" ...
            private String station_name;
            private String arrive_time; // "HH:mm", "----" at the first stop
            private String start_time;
            private String stopover_time; // e.g. "3分钟"

            public String getStation_no() {
                return station_no;
            }

            public String getStation_name() {
                return station_name;
            }

            public String getArrive_time() {
                return arrive_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getStopover_time() {
                return stopover_time;
            }
        }
    }
}
