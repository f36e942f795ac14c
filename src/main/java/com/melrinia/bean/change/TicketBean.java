/*
 * Holds a ticket's details as they are given to the check request. Every field is set once in the
 * constructor and read back through getters, with no setters, so changing a value means building a
 * new instance.
 */
package com.melrinia.bean.change;

/**
 * The ticket the user typed or scanned, as sent to verifyTicket.
 */
public class TicketBean {
    /**
     * This is a date only, as yyyyMMdd text, unlike the epoch milliseconds in DecodeResult. A
     * scanned ticket's millisecond time must be formatted to this pattern before it is stored
     * here.
     */
    private String departureTime; // yyyyMMdd
    private String trainNo;
    /**
     * Both stations are given by code only, not by name.
     */
    private String startStationCode;
    private String arriveStationCode;
    private String idType;
    private String idNo;
    private String carriageNo;
    private String seatNo;
    private String seatType;

    /**
     * The constructor stores each argument without checks, so null or blank values pass through
     * unchanged. All nine parameters are Strings, so the compiler cannot catch two arguments
     * swapped by position.
     */
    public TicketBean(String departureTime, String trainNo, String startStationCode, String arriveStationCode,
                      String idType, String idNo, String carriageNo, String seatNo, String seatType) {
        this.departureTime = departureTime;
        this.trainNo = trainNo;
        this.startStationCode = startStationCode;
        this.arriveStationCode = arriveStationCode;
        this.idType = idType;
        this.idNo = idNo;
        this.carriageNo = carriageNo;
        this.seatNo = seatNo;
        this.seatType = seatType;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public String getStartStationCode() {
        return startStationCode;
    }

    public String getArriveStationCode() {
        return arriveStationCode;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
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
}
