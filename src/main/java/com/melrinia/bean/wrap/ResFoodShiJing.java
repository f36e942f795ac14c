package com.melrinia.bean.wrap;

import java.util.List;

/**
 * Answer of foodGetMerchantPic: the shop's photos (实景).
 */
public class ResFoodShiJing {
    private List<ResFoodZiZhi.PictureListBean> pictureList;

    public List<ResFoodZiZhi.PictureListBean> getPictureList() {
        return pictureList;
    }
}
