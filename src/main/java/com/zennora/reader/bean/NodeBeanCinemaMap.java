/*
 * Wraps the JSON list under the key nodePair of NodeBeanCinemaNodePair entries; the getter returns
 * null when the key is absent.
 */
package com.zennora.reader.bean;

import java.util.List;

    public class NodeBeanCinemaMap {
        private List<NodeBeanCinemaNodePair> nodePair;

        public List<NodeBeanCinemaNodePair> getNodePair() {
            return this.nodePair;
        }

        public void setNodePair(List<NodeBeanCinemaNodePair> nodePair) {
            this.nodePair = nodePair;
        }
    }
