package com.zennora.reader.response;

import com.zennora.reader.bean.BeanMouthCardProduct;

import java.util.List;

/**
 * Reply of QueryMonthCardPay: the month-card offers. status 0 means success.
 */
public class ResMouthCardPay {

    private int status;
    private List<BeanMouthCardProduct> data;

    public int getStatus() {
        return status;
    }

    public List<BeanMouthCardProduct> getData() {
        return data;
    }
}
