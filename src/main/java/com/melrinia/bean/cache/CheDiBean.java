package com.melrinia.bean.cache;

/**
 * Answer of the train-set query (车底): with status 0, data is "trainCode,fromTelecode,toTelecode".
 */
public class CheDiBean {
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
