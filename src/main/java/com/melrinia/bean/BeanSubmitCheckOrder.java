package com.melrinia.bean;

/**
 * One line of the cart check sent to foodCheckSubmit as JSON. consumptionType: A1 a dish, A2 lunch
 * boxes, B delivery. The price is in fen.
 */
public class BeanSubmitCheckOrder {
    private String consumptionType;
    private String productId;
    private int productPrice;
    private int quantity;

    public void setConsumptionType(String consumptionType) {
        this.consumptionType = consumptionType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
