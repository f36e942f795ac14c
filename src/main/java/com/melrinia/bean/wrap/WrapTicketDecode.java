/*
 * Carries the fields of one decoded ticket as a serializable bean: station codes and names, train,
 * coach, seat, ticket type and price, date and depart time, document type and id, plus several
 * values held as plain Object. Each accessor only stores or returns its field, so nothing is
 * parsed, checked or converted here, and any field may be null until it is set. Callers decide
 * what each Object field holds and must cast it when reading.
 */
package com.melrinia.bean.wrap;

import java.io.Serializable;

public class WrapTicketDecode implements Serializable {

    /**
     * Typed as Object, so any value can be stored. Reading code must know the runtime type and
     * cast it, and a wrong guess fails with ClassCastException at that cast, not here.
     */
    private Object ticketNo;
    private String stationFromCode;
    private String stationFromName;
    private String stationToName;
    private String stationToCode;
    private String relayStation;
    private String trainCodeAt;
    private String coachNo;
    private String seatType;
    private String ticketType;
    private String seatNo;
    /**
     * The price stays a String and is never parsed here. Arithmetic needs a conversion by the
     * caller, which can fail on a non-numeric value.
     */
    private String ticketPrice;
    /**
     * The date is kept as text with no format enforced, so comparing two of these strings orders
     * them only as text.
     */
    private String trainDate;
    /**
     * This and the next six fields are also Object. Java serialization of the whole bean fails
     * with NotSerializableException if any of them holds a value whose class is not serializable.
     */
    private Object relayFlag;
    private Object sourceCode;
    private Object saleFlag;
    private Object officeNo;
    private Object windowNo;
    private Object statisticsDate;
    /**
     * The document type and id are stored as given; nothing here ties the format of paperId to
     * paperType.
     */
    private String paperType;
    private String paperId;
    private String lvName;
    private Object code21;
    /**
     * The depart time is text like trainDate and is kept separately from it.
     */
    private String departTime;

    public Object getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(Object ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getStationFromCode() {
        return stationFromCode;
    }

    public void setStationFromCode(String stationFromCode) {
        this.stationFromCode = stationFromCode;
    }

    public String getStationFromName() {
        return stationFromName;
    }

    public void setStationFromName(String stationFromName) {
        this.stationFromName = stationFromName;
    }

    public String getStationToName() {
        return stationToName;
    }

    public void setStationToName(String stationToName) {
        this.stationToName = stationToName;
    }

    public String getStationToCode() {
        return stationToCode;
    }

    public void setStationToCode(String stationToCode) {
        this.stationToCode = stationToCode;
    }

    public String getRelayStation() {
        return relayStation;
    }

    public void setRelayStation(String relayStation) {
        this.relayStation = relayStation;
    }

    public String getTrainCodeAt() {
        return trainCodeAt;
    }

    public void setTrainCodeAt(String trainCodeAt) {
        this.trainCodeAt = trainCodeAt;
    }

    public String getCoachNo() {
        return coachNo;
    }

    public void setCoachNo(String coachNo) {
        this.coachNo = coachNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public Object getRelayFlag() {
        return relayFlag;
    }

    public void setRelayFlag(Object relayFlag) {
        this.relayFlag = relayFlag;
    }

    public Object getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(Object sourceCode) {
        this.sourceCode = sourceCode;
    }

    public Object getSaleFlag() {
        return saleFlag;
    }

    public void setSaleFlag(Object saleFlag) {
        this.saleFlag = saleFlag;
    }

    public Object getOfficeNo() {
        return officeNo;
    }

    public void setOfficeNo(Object officeNo) {
        this.officeNo = officeNo;
    }

    public Object getWindowNo() {
        return windowNo;
    }

    public void setWindowNo(Object windowNo) {
        this.windowNo = windowNo;
    }

    public Object getStatisticsDate() {
        return statisticsDate;
    }

    public void setStatisticsDate(Object statisticsDate) {
        this.statisticsDate = statisticsDate;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getLvName() {
        return lvName;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public Object getCode21() {
        return code21;
    }

    public void setCode21(Object code21) {
        this.code21 = code21;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }
}
