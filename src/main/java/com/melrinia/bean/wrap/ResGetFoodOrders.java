package com.melrinia.bean.wrap;

import com.melrinia.bean.BeanFoodOrder;

import java.util.List;

/**
 * Answer of foodGetOrders: one page of the user's catering orders.
 */
public class ResGetFoodOrders {
    private List<BeanFoodOrder> data;

    public List<BeanFoodOrder> getData() {
        return data;
    }
}
