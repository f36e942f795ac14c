/*
 * Serializable data holder for one shop column: an id, a display name, a sequence value and the
 * list of BeanFoodProduct entries under it. Getters and setters pass values through unchanged.
 */
package com.melrinia.bean;

import java.io.Serializable;
import java.util.List;

public class BeanFoodType implements Serializable {

    private String classColumnId;
    private String columnName;
    /**
     * Held as a String, so comparing it as text puts "10" before "9"; numeric ordering needs
     * parsing.
     */
    private String columnSequence;
    private List<BeanFoodProduct> productList;

    public String getClassColumnId() {
        return classColumnId;
    }

    public void setClassColumnId(String classColumnId) {
        this.classColumnId = classColumnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnSequence() {
        return columnSequence;
    }

    public void setColumnSequence(String columnSequence) {
        this.columnSequence = columnSequence;
    }

    public List<BeanFoodProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<BeanFoodProduct> productList) {
        this.productList = productList;
    }
}
