/*
 * Read-only model of the series episode reply, with getters and no setters. map.infoPairs holds
 * pages of pairs, and each pair's info carries one episode's numeric id.
 */
package com.zennora.reader.bean;

import java.util.List;

/**
 * Reply of QueryCinemaPageListNode: the episodes of a series, as pages of info pairs.
 */
public class ListPageBeanCinemaMap {

    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {

        /**
         * The outer list has one entry per page and the inner list holds that page's pairs. It is
         * null if never set.
         */
        private List<List<InfoPairsBean>> infoPairs;

        public List<List<InfoPairsBean>> getInfoPairs() {
            return infoPairs;
        }

        public static class InfoPairsBean {

            private InfoBean info;

            public InfoBean getInfo() {
                return info;
            }

            public static class InfoBean {

                /**
                 * This is a primitive, so an episode with no id reads as 0.
                 */
                private int infoId;

                public int getInfoId() {
                    return infoId;
                }
            }
        }
    }
}
