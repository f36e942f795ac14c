/*
 * Holds a list of lists of InfoBeanCinemaNodePair; Gson reads it from the field name infoPairs,
 * not from the accessors' infoPair spelling.
 */
package com.zennora.reader.bean;

import java.util.List;

    public class ShuffInfoBeanCinemaMap {
        private List<List<InfoBeanCinemaNodePair>> infoPairs;

        public List<List<InfoBeanCinemaNodePair>> getInfoPair() {
            return this.infoPairs;
        }

        public void setInfoPair(List<List<InfoBeanCinemaNodePair>> infoPair) {
            this.infoPairs = infoPair;
        }
    }
