/*
 * Combines one train's availability with the fare fields it inherits, so a single object carries
 * everything one list row needs. Values taken from the record stay as strings: train and station
 * codes, station numbers, clock times, duration, flags and a count for each seat class. Three
 * minute values and a float price are stored beside them as numbers and are set separately. The
 * class only stores values and does no parsing or checking.
 */
package com.melrinia.bean.cache;

/**
 * One train of the left-ticket answer, with its fares (PriceBean.DataBean) merged in by train number
 * (TrainTicketInQuiriesActivity).
 * Times are minutes: chufatimewan since midnight, zhongchanglishitime the trip, daodatime the arrival.
 */
public class SpareTicketBean extends PriceBean.DataBean {

    private String buttonTextInfo;
    /**
     * The train number, printed first by toString, e.g. "G1".
     */
    private String stationTrainCode;
    private String startStationTelecode;
    private String endStationTelecode;
    private String fromStationTelecode;
    private String toStationTelecode;
    /**
     * Kept as text, e.g. "01"; parse before comparing, since text order puts "10" before "9".
     */
    private String fromStationNo;
    private String toStationNo;
    /**
     * Clock time as text; a time such as "08:30" is 8 * 60 + 30 = 510 minutes since midnight, the
     * unit chufatimewan uses.
     */
    private String startTime;
    private String arriveTime;
    /**
     * Duration as text; "02:15" would be 2 * 60 + 15 = 135 minutes, the unit of
     * zhongchanglishitime.
     */
    private String lishi;
    private String isSupportCard;
    /**
     * Each seat-class count is text, so it must be parsed before arithmetic, and Integer.parseInt
     * throws on text that is not a number.
     */
    private String swzNum;
    private String zyNum;
    private String zeNum;
    private String grNum;
    private String rwNum;
    private String srrbNum;
    private String ywNum;
    private String rzNum;
    private String yzNum;
    private String wzNum;
    private String exchangeTrainFlag;
    private String fuxinghao;
    /**
     * Defaults to 0 until set, which reads as midnight; this class does not derive it from
     * startTime.
     */
    private int chufatimewan;
    private int zhongchanglishitime;
    /**
     * Like the other minute fields, it is independent of the string times, so both must be set
     * when a row is filled.
     */
    private int daodatime;
    /**
     * A float holds fractions, but not all of them exactly; a value such as 0.1 is stored as the
     * nearest float.
     */
    private float price;

    public String getButtonTextInfo() {
        return buttonTextInfo;
    }

    public void setButtonTextInfo(String buttonTextInfo) {
        this.buttonTextInfo = buttonTextInfo;
    }

    public String getStationTrainCode() {
        return stationTrainCode;
    }

    public void setStationTrainCode(String stationTrainCode) {
        this.stationTrainCode = stationTrainCode;
    }

    public String getStartStationTelecode() {
        return startStationTelecode;
    }

    public void setStartStationTelecode(String startStationTelecode) {
        this.startStationTelecode = startStationTelecode;
    }

    public String getEndStationTelecode() {
        return endStationTelecode;
    }

    public void setEndStationTelecode(String endStationTelecode) {
        this.endStationTelecode = endStationTelecode;
    }

    public String getFromStationTelecode() {
        return fromStationTelecode;
    }

    public void setFromStationTelecode(String fromStationTelecode) {
        this.fromStationTelecode = fromStationTelecode;
    }

    public String getToStationTelecode() {
        return toStationTelecode;
    }

    public void setToStationTelecode(String toStationTelecode) {
        this.toStationTelecode = toStationTelecode;
    }

    public String getFromStationNo() {
        return fromStationNo;
    }

    public void setFromStationNo(String fromStationNo) {
        this.fromStationNo = fromStationNo;
    }

    public String getToStationNo() {
        return toStationNo;
    }

    public void setToStationNo(String toStationNo) {
        this.toStationNo = toStationNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getLishi() {
        return lishi;
    }

    public void setLishi(String lishi) {
        this.lishi = lishi;
    }

    public String getIsSupportCard() {
        return isSupportCard;
    }

    public void setIsSupportCard(String isSupportCard) {
        this.isSupportCard = isSupportCard;
    }

    public String getSwzNum() {
        return swzNum;
    }

    public void setSwzNum(String swzNum) {
        this.swzNum = swzNum;
    }

    public String getZyNum() {
        return zyNum;
    }

    public void setZyNum(String zyNum) {
        this.zyNum = zyNum;
    }

    public String getZeNum() {
        return zeNum;
    }

    public void setZeNum(String zeNum) {
        this.zeNum = zeNum;
    }

    public String getGrNum() {
        return grNum;
    }

    public void setGrNum(String grNum) {
        this.grNum = grNum;
    }

    public String getRwNum() {
        return rwNum;
    }

    public void setRwNum(String rwNum) {
        this.rwNum = rwNum;
    }

    public String getSrrbNum() {
        return srrbNum;
    }

    public void setSrrbNum(String srrbNum) {
        this.srrbNum = srrbNum;
    }

    public String getYwNum() {
        return ywNum;
    }

    public void setYwNum(String ywNum) {
        this.ywNum = ywNum;
    }

    public String getRzNum() {
        return rzNum;
    }

    public void setRzNum(String rzNum) {
        this.rzNum = rzNum;
    }

    public String getYzNum() {
        return yzNum;
    }

    public void setYzNum(String yzNum) {
        this.yzNum = yzNum;
    }

    public String getWzNum() {
        return wzNum;
    }

    public void setWzNum(String wzNum) {
        this.wzNum = wzNum;
    }

    public String getExchangeTrainFlag() {
        return exchangeTrainFlag;
    }

    public void setExchangeTrainFlag(String exchangeTrainFlag) {
        this.exchangeTrainFlag = exchangeTrainFlag;
    }

    public String getFuxinghao() {
        return fuxinghao;
    }

    public void setFuxinghao(String fuxinghao) {
        this.fuxinghao = fuxinghao;
    }

    public int getChufatimewan() {
        return chufatimewan;
    }

    public void setChufatimewan(int chufatimewan) {
        this.chufatimewan = chufatimewan;
    }

    public int getZhongchanglishitime() {
        return zhongchanglishitime;
    }

    public void setZhongchanglishitime(int zhongchanglishitime) {
        this.zhongchanglishitime = zhongchanglishitime;
    }

    public int getDaodatime() {
        return daodatime;
    }

    public void setDaodatime(int daodatime) {
        this.daodatime = daodatime;
    }

    /**
     * Returns only the price field declared here; the inherited fare fields are separate.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Short debug text with train code, times and price, e.g. SpareTicketBean{G1, 09:00-13:28,
     * price=553.0}; inherited fields are left out.
     */
    @Override
    public String toString() {
        return "SpareTicketBean{" + stationTrainCode + ", " + startTime + "-" + arriveTime + ", price=" + price + "}";
    }
}
