package com.zennora.reader.response;

import com.zennora.reader.bean.BeanNovel;

/**
 * Reply of QueryNovelInfo: the book node. status 0 means success.
 */
public class ResNovelInfo {

    private int status;
    private BeanNovel data;

    public int getStatus() {
        return status;
    }

    public BeanNovel getData() {
        return data;
    }
}
