/*
 * Pairs one InfoBeanCinemaNode with one InfoBeanCinemaPair. Both references stay null until their
 * setters are called, and the getters return them as stored.
 */
package com.zennora.reader.bean;

public class InfoBeanCinemaNodePair {

    private InfoBeanCinemaNode info;
    private InfoBeanCinemaPair pair;

    public InfoBeanCinemaNode getInfo() {
        return info;
    }

    public void setInfo(InfoBeanCinemaNode info) {
        this.info = info;
    }

    public InfoBeanCinemaPair getPair() {
        return pair;
    }

    public void setPair(InfoBeanCinemaPair pair) {
        this.pair = pair;
    }
}
