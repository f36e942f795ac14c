/*
 * Plain mutable holder for one train seat's details, filled field by field through setters and
 * read back through getters after it is posted. Every field is a String and nothing is checked
 * here, so formats and consistency are left to the screens that set and read them. decodedString
 * can only be set through this class and has no getter.
 */
package com.melrinia.event;

/**
 * The seat to give away in the seat-change flow, posted (sticky) from step one of the release
 * screen to step two; decodedString is the scanned ticket code when the flow starts from a scan.
 */
public class ChangeEvent {
    private String decodedString;
    /**
     * Kept as text exactly as the setting screen formats it; no time type or parsing is applied
     * here, so both screens must agree on the format.
     */
    private String departureTime;
    private String arrivedTime;
    private String startStation;
    /**
     * Each station has a display name and a separate code, set by separate setters, so nothing
     * here keeps a name and its code matching.
     */
    private String startStationCode;
    private String arriveStation;
    private String arriveStationCode;
    /**
     * Train, seat type, carriage and seat number together identify the one seat being given away.
     */
    private String trainNo;
    private String seatType;
    private String carriageNo;
    private String seatNo;
    /**
     * Type and number of the identity document, stored as given with no validation.
     */
    private String idType;
    private String idNo;

    public void setDecodedString(String decodedString) {
        this.decodedString = decodedString;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getStartStationCode() {
        return startStationCode;
    }

    public void setStartStationCode(String startStationCode) {
        this.startStationCode = startStationCode;
    }

    public String getArriveStation() {
        return arriveStation;
    }

    public void setArriveStation(String arriveStation) {
        this.arriveStation = arriveStation;
    }

    public String getArriveStationCode() {
        return arriveStationCode;
    }

    public void setArriveStationCode(String arriveStationCode) {
        this.arriveStationCode = arriveStationCode;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getCarriageNo() {
        return carriageNo;
    }

    public void setCarriageNo(String carriageNo) {
        this.carriageNo = carriageNo;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
