package com.zennora.reader.response;

import java.util.List;

/**
 * Reply of the videoDetail request: the advert clip and the movie addresses.
 */
public class ResCinemaObtainPlay {

    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {

        private List<String> advertVideo;
        private List<String> movieVideo;

        public List<String> getAdvertVideo() {
            return advertVideo;
        }

        public List<String> getMovieVideo() {
            return movieVideo;
        }
    }
}
