/*
 * Holds a list of lists of NodeBeanCinemaNodePair; the JSON key is the field name nodePairs, while
 * the accessors say nodePair.
 */
package com.zennora.reader.bean;

import java.util.List;

    public class ShuffNodeBeanCinemaMap {
        private List<List<NodeBeanCinemaNodePair>> nodePairs;

        public List<List<NodeBeanCinemaNodePair>> getNodePair() {
            return this.nodePairs;
        }

        public void setNodePair(List<List<NodeBeanCinemaNodePair>> nodePair) {
            this.nodePairs = nodePair;
        }
    }
