package com.melrinia.bean;

import java.io.Serializable;

/**
 * A dish of a catering shop's menu, also a line of an order (quantity) and of the cart (num, kept
 * by the app). Prices are in fen (1/100 yuan).
 */
public class BeanFoodProduct implements Serializable {
    private String productId;
    private String productName;
    private String productNotice;
    private String productPictureUrlFull;
    private int productPrice;
    private String productState; // 1/2/3: sale states shown on the menu
    private String productType; // P: delivered goods, F: virtual purchase
    private double productWeight; // kg
    private String lunchBoxCostFlag; // "1": a lunch box is charged per item
    private int quantity; // count in a placed order
    private int num; // count in the cart
    private int groupIndex; // menu column the dish belongs to

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNotice() {
        return productNotice;
    }

    public String getProductPictureUrlFull() {
        return productPictureUrlFull;
    }

    public int getProductPrice() {
        return productPrice;
    }

    /**
     * The price in yuan.
     */
    public float getPrice() {
        return productPrice / 100f;
    }

    public String getProductState() {
        return productState;
    }

    public String getProductType() {
        return productType;
    }

    public double getProductWeight() {
        return productWeight;
    }

    public String getLunchBoxCostFlag() {
        return lunchBoxCostFlag;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
