package com.zennora.reader.response;

import com.zennora.reader.bean.ShuffNodeBeanCinemaMap;

/**
 * Reply of QueryCinemaShuffleNodes: random film series of a channel.
 */
public class ResCinemaShuffNode {

    private ShuffNodeBeanCinemaMap map;

    public ShuffNodeBeanCinemaMap getMap() {
        return map;
    }
}
