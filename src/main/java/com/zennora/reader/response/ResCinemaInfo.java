package com.zennora.reader.response;

import com.zennora.reader.bean.InfoBeanCinemaMap;

/**
 * Reply of QueryCinemaInfo: one film with its attributes.
 */
public class ResCinemaInfo {

    private InfoBeanCinemaMap map;

    public InfoBeanCinemaMap getMap() {
        return map;
    }
}
