/*
 * Carries one food order as flat fields (identifiers, service and travel details, payment, invoice
 * and flag strings, a total price and a list of BeanFoodProduct entries). It also holds a
 * per-instance table that maps order-state codes to display labels. The constructor fills that
 * table before any field can be set, so every new instance starts with ten entries. The class
 * never consults the table itself; a caller turns orderState into a label with
 * getOrderStateTitle().get(getOrderState()). All other members only store or return their field.
 */
package com.melrinia.bean.wrap;

import com.melrinia.bean.BeanFoodProduct;

import java.util.HashMap;
import java.util.List;

public class ResFoodOrderInfo {

    /**
     * Identifier text; nothing here relates it to orderCode.
     */
    private String orderId;
    private String orderCode;
    private String orderDay;
    /**
     * Kept as a primitive long beside the text-valued orderDay; neither is derived from the other,
     * and an unset orderDate reads as 0.
     */
    private long orderDate;
    private String companyId;
    private String companyAbbreviation;
    private String customerContactPhone1;
    private String serviceDate;
    private String serviceTime;
    private String destinationCode;
    private String destinationName;
    private String trainDate;
    private String startTime;
    private String boardTrainCode;
    private String fromStationName;
    private String toStationName;
    private String coachNo;
    private String seatNo;
    private String passengerName;
    private String passengerPhone;
    /**
     * Code text used as the key into orderStateTitle; matching is exact string equality, so "04"
     * or " 4" finds no label.
     */
    private String orderState;
    private String orderPayMethod;
    private String orderPayType;
    /**
     * Primitive int with no unit conversion here; it is not recomputed from pdetailList, so
     * editing the product list leaves it unchanged.
     */
    private int orderTotalPrice;
    private String commentsInfo1;
    /**
     * Unset reads as 0, like orderDate.
     */
    private long payOutTime;
    /**
     * Flags such as invoiceFlag, evaluateFlag and complainFlag are Strings stored verbatim, so
     * callers compare text rather than test a boolean.
     */
    private String invoiceFlag;
    private String draweeName;
    private String invoiceEmail;
    /**
     * destinationType and deliverMode are free text; nothing here checks them against each other
     * or against destinationCode.
     */
    private String destinationType;
    private String deliverMode;
    private String merchantPicUrl;
    private String evaluateFlag;
    private String complainFlag;
    private String fiscalCode;
    private String orderType;
    private String orderWeight;
    /**
     * Null until setPdetailList is called; the getter hands back this same list.
     */
    private List<BeanFoodProduct> pdetailList;

    //状态
    private HashMap<String, String> orderStateTitle = new HashMap<>();

    /**
     * Maps ten codes: 0 unpaid, 1 cancelled after payment timed out, 2 cancelled by the user, 3
     * paid, 4 accepted, 5 in delivery, 9 completed, 10 returned, 11 return refused on timeout, 12
     * return refused by the merchant. Codes 6, 7 and 8 and anything above 12 are absent, so for
     * orderState "7" get returns null and callers need a fallback label.
     */
    public ResFoodOrderInfo() {
        orderStateTitle.put("0", "未支付");
        orderStateTitle.put("1", "支付超时取消");
        orderStateTitle.put("2", "用户取消");
        orderStateTitle.put("3", "已支付");
        orderStateTitle.put("4", "已接单");
        orderStateTitle.put("5", "配送中");
        orderStateTitle.put("9", "已完成");
        orderStateTitle.put("10", "已退单");
        orderStateTitle.put("11", "超时拒退单");
        orderStateTitle.put("12", "商户拒退单");
    }

    /**
     * Returns this instance's own map, not a copy, so put or remove through it changes the labels
     * later lookups see on this object only; other instances build their own maps.
     */
    public HashMap<String, String> getOrderStateTitle() {
        return orderStateTitle;
    }

    /**
     * Replaces the whole table instead of merging: after setting a map that holds only "3",
     * looking up "0" yields null even though the constructor had added it. Passing null leaves no
     * table, and later get calls on it would throw.
     */
    public void setOrderStateTitle(HashMap<String, String> orderStateTitle) {
        this.orderStateTitle = orderStateTitle;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Returns orderDay as stored text, independent of getOrderDate.
     */
    public String getOrderDay() {
        return orderDay;
    }

    public void setOrderDay(String orderDay) {
        this.orderDay = orderDay;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyAbbreviation() {
        return companyAbbreviation;
    }

    public void setCompanyAbbreviation(String companyAbbreviation) {
        this.companyAbbreviation = companyAbbreviation;
    }

    public String getCustomerContactPhone1() {
        return customerContactPhone1;
    }

    public void setCustomerContactPhone1(String customerContactPhone1) {
        this.customerContactPhone1 = customerContactPhone1;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBoardTrainCode() {
        return boardTrainCode;
    }

    public void setBoardTrainCode(String boardTrainCode) {
        this.boardTrainCode = boardTrainCode;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }

    public String getToStationName() {
        return toStationName;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public String getCoachNo() {
        return coachNo;
    }

    public void setCoachNo(String coachNo) {
        this.coachNo = coachNo;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getOrderState() {
        return orderState;
    }

    /**
     * Stores any text; it is not checked against the keys of orderStateTitle.
     */
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderPayMethod() {
        return orderPayMethod;
    }

    public void setOrderPayMethod(String orderPayMethod) {
        this.orderPayMethod = orderPayMethod;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public int getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(int orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getCommentsInfo1() {
        return commentsInfo1;
    }

    public void setCommentsInfo1(String commentsInfo1) {
        this.commentsInfo1 = commentsInfo1;
    }

    public long getPayOutTime() {
        return payOutTime;
    }

    public void setPayOutTime(long payOutTime) {
        this.payOutTime = payOutTime;
    }

    public String getInvoiceFlag() {
        return invoiceFlag;
    }

    public void setInvoiceFlag(String invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    public String getDraweeName() {
        return draweeName;
    }

    public void setDraweeName(String draweeName) {
        this.draweeName = draweeName;
    }

    public String getInvoiceEmail() {
        return invoiceEmail;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public String getDeliverMode() {
        return deliverMode;
    }

    public void setDeliverMode(String deliverMode) {
        this.deliverMode = deliverMode;
    }

    public String getMerchantPicUrl() {
        return merchantPicUrl;
    }

    public void setMerchantPicUrl(String merchantPicUrl) {
        this.merchantPicUrl = merchantPicUrl;
    }

    public String getEvaluateFlag() {
        return evaluateFlag;
    }

    public void setEvaluateFlag(String evaluateFlag) {
        this.evaluateFlag = evaluateFlag;
    }

    public String getComplainFlag() {
        return complainFlag;
    }

    public void setComplainFlag(String complainFlag) {
        this.complainFlag = complainFlag;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public void setFiscalCode(String fiscalCode) {
        this.fiscalCode = fiscalCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    /**
     * Returns the stored list itself; edits through it change this order's product entries without
     * touching orderTotalPrice.
     */
    public List<BeanFoodProduct> getPdetailList() {
        return pdetailList;
    }

    public void setPdetailList(List<BeanFoodProduct> pdetailList) {
        this.pdetailList = pdetailList;
    }

}
