package com.melrinia.bean.cache;

/**
 * Answer of the train-code query (车次): with status 0, data is the 12306 train_no of the train.
 */
public class CheCiBean {
    private int status;
    private String message;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
