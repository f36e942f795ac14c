/*
 * Models the chapter list for a reader who is not logged in. Chapters sit at data.data, and each
 * has an id, a title, a text address and a list of attributes. Unlike ResNovelChapter there are no
 * pay fields here, so the VIP state has to be found by scanning infoAttr for the entry whose
 * fieldCode is "vipflag".
 */
package com.zennora.reader.response;

import java.util.List;

/**
 * Reply of QueryNovelChapterNoLogin: the chapters of a volume, with the VIP flag among each
 * chapter's attributes (fieldCode "vipflag"). status 0 means success.
 */
public class ResNovelChapterNoLogin {

    /**
     * This is a primitive, so a reply without a status reads as 0, which is the success value.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ChapterBean> data;

        public List<ChapterBean> getData() {
            return data;
        }
    }

    public static class ChapterBean {

        private String infoId;
        private String infoTitle;
        private String turnUrl;
        /**
         * This can be null, or it can lack a vipflag entry, so a lookup has to handle both cases.
         */
        private List<InfoAttrBean> infoAttr;

        public String getInfoId() {
            return infoId;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getTurnUrl() {
            return turnUrl;
        }

        public List<InfoAttrBean> getInfoAttr() {
            return infoAttr;
        }
    }

    public static class InfoAttrBean {

        /**
         * This is the key that is matched to pick one attribute, such as "vipflag"; attributeValue
         * holds that attribute's value.
         */
        private String fieldCode;
        private String attributeValue;

        public String getFieldCode() {
            return fieldCode;
        }

        public String getAttributeValue() {
            return attributeValue;
        }
    }
}
