/*
 * Serializable data holder for one shop: identity and state flags, business and ordering times
 * kept as strings, fees and prices as ints, order limits, contact details, and columnList, the
 * shop's columns of type BeanFoodType, each holding its own product list. Setters store values as
 * given, and every getter returns its value unchanged except getStartingPrice, which divides the
 * stored amount by 100. Nothing is validated or converted between fields, so the time and minute
 * strings reach callers exactly as they were set.
 */
package com.melrinia.bean;

import java.io.Serializable;
import java.util.List;

public class BeanFoodShop implements Serializable {

    private String companyId;
    private String stateFlag;
    private String companyAbbreviation;
    private String merchantState;
    /**
     * Business hours and order and return cut-off times are plain strings; this class never parses
     * or compares them, so their format is whatever the source supplies.
     */
    private String businessStartTime;
    private String businessEndTime;
    private String endOrdersTime;
    private String endReturnTime;
    private String startBookingDate; // 最小可预订日期
    /**
     * distributionCost, lunchBoxCost and invoiceStartPrice are ints returned exactly as stored,
     * with no division applied, unlike startingPrice.
     */
    private int distributionCost;
    private int startingPrice; // 起送价 分为单位
    private int evaluateValue;
    /**
     * lunchBoxCostFlag, provideInvoiceFlag and autoOrdersFlag are strings, not booleans, so their
     * accepted values come from the data source.
     */
    private String lunchBoxCostFlag;
    private int lunchBoxCost;
    private String provideInvoiceFlag;
    private int invoiceStartPrice;
    private String merchantPicUrl;
    private String announcement;
    /**
     * The two contact phone fields are separate, and either may be left unset.
     */
    private String customerContactPhone1;
    private String customerContactPhone2;
    private int orderMaxMoney;// 订单最大金额(分为单位)
    private double orderWeightMax;// 订单最大总重量(公斤为单位)
    /**
     * saleRange and deliverMode are free strings held as given.
     */
    private String saleRange;// 销售范围
    private String deliverMode;// 配送方式
    private String autoOrdersFlag;// 自动接单标志
    private String invoiceType;// 发票类型

    private String address;
    private String endOrdersMinutes;// 提前下单分钟数
    private String endReturnMinutes;// 自动退单分钟数
    private String bookingDays;
    /**
     * secret and secretMd5 are stored independently; setting one does not update the other.
     */
    private String secret;
    private String secretMd5;
    private boolean is12306 = false; // 是否是12306

    /**
     * getColumnList returns this same list object, so changes made through it affect the shop.
     */
    private List<BeanFoodType> columnList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMerchantState() {
        return merchantState;
    }

    public void setMerchantState(String merchantState) {
        this.merchantState = merchantState;
    }

    /**
     * Minutes are held as a string, so the caller must parse them before doing arithmetic; a null
     * or non-numeric value is not handled here.
     */
    public String getEndOrdersMinutes() {
        return endOrdersMinutes;
    }

    public void setEndOrdersMinutes(String endOrdersMinutes) {
        this.endOrdersMinutes = endOrdersMinutes;
    }

    public String getEndReturnMinutes() {
        return endReturnMinutes;
    }

    public void setEndReturnMinutes(String endReturnMinutes) {
        this.endReturnMinutes = endReturnMinutes;
    }

    public String getBookingDays() {
        return bookingDays;
    }

    public void setBookingDays(String bookingDays) {
        this.bookingDays = bookingDays;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecretMd5() {
        return secretMd5;
    }

    public void setSecretMd5(String secretMd5) {
        this.secretMd5 = secretMd5;
    }

    /**
     * Starts false on construction and stays so until set.
     */
    public boolean isIs12306() {
        return is12306;
    }

    public void setIs12306(boolean is12306) {
        this.is12306 = is12306;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(String stateFlag) {
        this.stateFlag = stateFlag;
    }

    public String getCompanyAbbreviation() {
        return companyAbbreviation;
    }

    public void setCompanyAbbreviation(String companyAbbreviation) {
        this.companyAbbreviation = companyAbbreviation;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public String getEndOrdersTime() {
        return endOrdersTime;
    }

    public void setEndOrdersTime(String endOrdersTime) {
        this.endOrdersTime = endOrdersTime;
    }

    public String getEndReturnTime() {
        return endReturnTime;
    }

    public void setEndReturnTime(String endReturnTime) {
        this.endReturnTime = endReturnTime;
    }

    public String getStartBookingDate() {
        return startBookingDate;
    }

    public void setStartBookingDate(String startBookingDate) {
        this.startBookingDate = startBookingDate;
    }

    public int getDistributionCost() {
        return distributionCost;
    }

    public void setDistributionCost(int distributionCost) {
        this.distributionCost = distributionCost;
    }

    /**
     * Converts the stored amount by integer division by 100, truncating: 1550 gives 15 and 99
     * gives 0. Because the setter stores its argument unchanged, passing this result back to
     * setStartingPrice shrinks the stored value, so 1500 becomes 15.
     */
    public int getStartingPrice() {
        return startingPrice / 100;
    }

    /**
     * Takes the raw amount in the stored unit, not the value getStartingPrice returns.
     */
    public void setStartingPrice(int startingPrice) {
        this.startingPrice = startingPrice;
    }

    public int getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(int evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public String getLunchBoxCostFlag() {
        return lunchBoxCostFlag;
    }

    public void setLunchBoxCostFlag(String lunchBoxCostFlag) {
        this.lunchBoxCostFlag = lunchBoxCostFlag;
    }

    public int getLunchBoxCost() {
        return lunchBoxCost;
    }

    public void setLunchBoxCost(int lunchBoxCost) {
        this.lunchBoxCost = lunchBoxCost;
    }

    public String getProvideInvoiceFlag() {
        return provideInvoiceFlag;
    }

    public void setProvideInvoiceFlag(String provideInvoiceFlag) {
        this.provideInvoiceFlag = provideInvoiceFlag;
    }

    public int getInvoiceStartPrice() {
        return invoiceStartPrice;
    }

    public void setInvoiceStartPrice(int invoiceStartPrice) {
        this.invoiceStartPrice = invoiceStartPrice;
    }

    public String getMerchantPicUrl() {
        return merchantPicUrl;
    }

    public void setMerchantPicUrl(String merchantPicUrl) {
        this.merchantPicUrl = merchantPicUrl;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getCustomerContactPhone1() {
        return customerContactPhone1;
    }

    public void setCustomerContactPhone1(String customerContactPhone1) {
        this.customerContactPhone1 = customerContactPhone1;
    }

    public String getCustomerContactPhone2() {
        return customerContactPhone2;
    }

    public void setCustomerContactPhone2(String customerContactPhone2) {
        this.customerContactPhone2 = customerContactPhone2;
    }

    public String getDeliverMode() {
        return deliverMode;
    }

    public void setDeliverMode(String deliverMode) {
        this.deliverMode = deliverMode;
    }

    public String getAutoOrdersFlag() {
        return autoOrdersFlag;
    }

    public void setAutoOrdersFlag(String autoOrdersFlag) {
        this.autoOrdersFlag = autoOrdersFlag;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Returned in the unit it was stored in, without the division by 100 that getStartingPrice
     * applies, so 5000 stays 5000.
     */
    public int getOrderMaxMoney() {
        return orderMaxMoney;
    }

    public void setOrderMaxMoney(int orderMaxMoney) {
        this.orderMaxMoney = orderMaxMoney;
    }

    public double getOrderWeightMax() {
        return orderWeightMax;
    }

    public void setOrderWeightMax(double orderWeightMax) {
        this.orderWeightMax = orderWeightMax;
    }

    public String getSaleRange() {
        return saleRange;
    }

    public void setSaleRange(String saleRange) {
        this.saleRange = saleRange;
    }

    /**
     * Null when no list has been set; callers that iterate it should check first.
     */
    public List<BeanFoodType> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<BeanFoodType> columnList) {
        this.columnList = columnList;
    }
}
