package com.melrinia.bean.cache;

import java.util.List;

/**
 * Answer of the Fuxing (复兴号) train query: the train codes run by Fuxing trains.
 */
public class FuXinHaoBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
