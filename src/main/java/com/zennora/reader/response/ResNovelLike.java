package com.zennora.reader.response;

import com.zennora.reader.bean.BeanNovel;

import java.util.List;

/**
 * Reply of QueryNovelLike: books of the same type, as nodes. status 0 means success.
 */
public class ResNovelLike {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BeanNovel> data;

        public List<BeanNovel> getData() {
            return data;
        }
    }
}
