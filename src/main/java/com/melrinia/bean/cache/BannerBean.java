package com.melrinia.bean.cache;

import java.util.List;

/**
 * Answer of the home banner query: the carousel images and where a tap leads.
 */
public class BannerBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public static class BannersBean {
            private String bannerImgUrl;
            private String bannerTurnUrl;

            public String getBannerImgUrl() {
                return bannerImgUrl;
            }

            public String getBannerTurnUrl() {
                return bannerTurnUrl;
            }
        }
    }
}
