/*
 * Pairs one Channel with a list of Content, and only the constructor sets the two. getContentList
 * returns the same list object it was given, so changes made through it are seen by every holder.
 */
package com.melrinia.bean.cache;

import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;

import java.util.List;

public class IndexCache {
    private Channel channel;
    private List<Content> contentList;
    public IndexCache(Channel channel,List<Content>contentList){
        this.channel=channel;
        this.contentList=contentList;
    }
    public Channel getChannel() {
        return channel;
    }

    public List<Content> getContentList() {
        return contentList;
    }
}
