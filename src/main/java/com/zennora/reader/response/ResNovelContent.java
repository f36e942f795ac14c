/*
 * Mirrors the three nested JSON levels, so the text is reached through
 * getResult().getContent().getContent(). Any level is null when its key is absent.
 */
package com.zennora.reader.response;

/**
 * Reply of a chapter's text address: {"result":{"content":{"content":"..."}}}.
 */
public class ResNovelContent {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }
    }

    public static class ContentBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
