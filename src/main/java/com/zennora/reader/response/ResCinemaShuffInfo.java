package com.zennora.reader.response;

import com.zennora.reader.bean.ShuffInfoBeanCinemaMap;

/**
 * Reply of QueryCinemaShuffleInfos: random films of a channel.
 */
public class ResCinemaShuffInfo {

    private ShuffInfoBeanCinemaMap map;

    public ShuffInfoBeanCinemaMap getMap() {
        return map;
    }
}
