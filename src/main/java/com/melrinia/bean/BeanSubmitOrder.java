package com.melrinia.bean;

/**
 * One line of an order sent to foodCreateOrder as JSON. consumptionType: A1 a dish, A2 lunch
 * boxes, B delivery. The price is in fen, as text.
 */
public class BeanSubmitOrder {
    private String consumptionType;
    private String productId;
    private String productPrice;
    private int quantity;

    public void setConsumptionType(String consumptionType) {
        this.consumptionType = consumptionType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
