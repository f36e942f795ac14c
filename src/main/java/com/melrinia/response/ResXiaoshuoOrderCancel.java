package com.melrinia.response;

import com.melrinia.bean.BeanXiaoshuoOrderInfo;

/**
 * Answer of OrderCancel: the cancelled order with its new state; status 0 is success.
 */
public class ResXiaoshuoOrderCancel {
    private int status;
    private BeanXiaoshuoOrderInfo data;

    public int getStatus() {
        return status;
    }

    public BeanXiaoshuoOrderInfo getData() {
        return data;
    }
}
