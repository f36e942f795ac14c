package com.melrinia.bean.wrap;

/**
 * Answer of foodDoPay: data is the pay channel's parameters as a JSON string (see BeanOrderPay).
 */
public class ResFoodPaySubmit {
    private String data;

    public String getData() {
        return data;
    }
}
