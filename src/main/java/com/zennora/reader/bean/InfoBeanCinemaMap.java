/*
 * Wraps a list of InfoBeanCinemaNodePair entries, which stays null until setInfoPair stores one.
 */
package com.zennora.reader.bean;

import java.util.List;

public class InfoBeanCinemaMap {

    private List<InfoBeanCinemaNodePair> infoPair;

    public List<InfoBeanCinemaNodePair> getInfoPair() {
        return infoPair;
    }

    public void setInfoPair(List<InfoBeanCinemaNodePair> infoPair) {
        this.infoPair = infoPair;
    }
}
