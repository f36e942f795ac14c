package com.zennora.reader.response;

import com.zennora.reader.bean.NodeBeanCinemaMap;

/**
 * Reply of QueryCinemaNode: one film series with its attributes.
 */
public class ResCinemaNode {

    private NodeBeanCinemaMap map;

    public NodeBeanCinemaMap getMap() {
        return map;
    }
}
