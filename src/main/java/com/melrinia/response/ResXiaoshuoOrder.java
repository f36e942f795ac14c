package com.melrinia.response;

import com.melrinia.bean.BeanXiaoshuoOrder;

import java.util.List;

/**
 * Answer of QueryXiaoshuoOrder: the novels the user bought; status 0 is success.
 */
public class ResXiaoshuoOrder {
    private int status;
    private List<BeanXiaoshuoOrder> data;

    public int getStatus() {
        return status;
    }

    public List<BeanXiaoshuoOrder> getData() {
        return data;
    }

    public void setData(List<BeanXiaoshuoOrder> data) {
        this.data = data;
    }
}
