package com.melrinia.response;

import com.melrinia.bean.BeanXiaoshuoOrderInfo;

import java.util.List;

/**
 * Answer of QueryXiaoshuoOrderInfo: the orders of one novel; status 0 is success.
 */
public class ResXiaoshuoOrderInfo {
    private int status;
    private List<BeanXiaoshuoOrderInfo> data;

    public int getStatus() {
        return status;
    }

    public List<BeanXiaoshuoOrderInfo> getData() {
        return data;
    }

    public void setData(List<BeanXiaoshuoOrderInfo> data) {
        this.data = data;
    }
}
