/*
 * Couples a NodeBeanCinemaNode read from the JSON key node with a NodeBeanCinemaPair read from the
 * key pair; either stays null when its key is missing.
 */
package com.zennora.reader.bean;

    public class NodeBeanCinemaNodePair {
        private NodeBeanCinemaNode node;
        private NodeBeanCinemaPair pair;

        public NodeBeanCinemaNode getNode() {
            return this.node;
        }

        public void setNode(NodeBeanCinemaNode node) {
            this.node = node;
        }

        public NodeBeanCinemaPair getPair() {
            return this.pair;
        }

        public void setPair(NodeBeanCinemaPair pair) {
            this.pair = pair;
        }
    }
