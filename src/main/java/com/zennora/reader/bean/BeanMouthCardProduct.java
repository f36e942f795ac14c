package com.zennora.reader.bean;

/**
 * One month-card offer from QueryMonthCardPay.
 */
public class BeanMouthCardProduct {

    private String productCode;
    private String productTitle;
    /** total price in fen */
    private String price;
    /** number of months */
    private String quantity;

    public String getProductCode() {
        return productCode;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
