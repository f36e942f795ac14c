/*
 * Models a ticket read from a scanned code, wrapped in the StatusResult envelope. DataBean carries
 * the train, the times, both stations with their codes, the seat, and the holder's identity
 * document. Times are numeric epoch milliseconds here, unlike the offer beans, which hold them as
 * text.
 */
package com.melrinia.bean.change;

/**
 * Answer of decode: the ticket read from a scanned ticket code. Status 0 is success.
 */
public class DecodeResult extends StatusResult<DecodeResult.DataBean> {
    public static class DataBean {
        private String trainNo;
        /**
         * The type is primitive long, so a field the answer does not fill reads as 0 rather than
         * null. That 0 cannot be told apart from the epoch start.
         */
        private long departureTime; // epoch ms
        private long arrivedTime; // epoch ms
        private String startStation;
        private String startStationCode;
        private String arriveStation;
        private String arriveStationCode;
        private String carriageNo; // e.g. "05车"
        private String seatNo;
        private String seatType;
        /**
         * idType and idNo describe the holder's document. TicketBean takes the same two values
         * when a ticket is sent for checking.
         */
        private String idType;
        private String idNo;

        public String getTrainNo() {
            return trainNo;
        }

        public long getDepartureTime() {
            return departureTime;
        }

        public long getArrivedTime() {
            return arrivedTime;
        }

        public String getStartStation() {
            return startStation;
        }

        public String getStartStationCode() {
            return startStationCode;
        }

        public String getArriveStation() {
            return arriveStation;
        }

        public String getArriveStationCode() {
            return arriveStationCode;
        }

        public String getCarriageNo() {
            return carriageNo;
        }

        public String getSeatNo() {
            return seatNo;
        }

        public String getSeatType() {
            return seatType;
        }

        public String getIdType() {
            return idType;
        }

        public String getIdNo() {
            return idNo;
        }
    }
}
