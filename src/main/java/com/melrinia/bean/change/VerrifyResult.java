package com.melrinia.bean.change;

/**
 * Answer of verifyTicket: data.data is "true" when the ticket checks out, with the train's
 * departure and arrival. Status 0 is success.
 */
public class VerrifyResult extends StatusResult<VerrifyResult.DataBean> {
    public static class DataBean {
        private String data;
        private String start_date;
        private String arrive_date;

        public String getData() {
            return data;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getArrive_date() {
            return arrive_date;
        }
    }
}
