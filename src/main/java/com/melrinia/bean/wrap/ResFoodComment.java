package com.melrinia.bean.wrap;

import com.melrinia.bean.BeanFoodComment;

import java.util.List;

/**
 * Answer of foodGetMerchantEvaluate: one page of a shop's reviews.
 */
public class ResFoodComment {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private List<BeanFoodComment> data;

        public List<BeanFoodComment> getData() {
            return data;
        }
    }
}
