/*
 * Serializable news item that can travel in an intent extra, such as the "news" extra NewsActivity
 * reads.
 */
package com.dalvolor.xsc.model;

import java.io.Serializable;

/**
 * 资讯；type 1 图片，2 视频，其它为文字
 */
public class News implements Serializable {
    /**
     * NewsActivity sends this id to fetch the article body.
     */
    private String id;
    private String title;
    private String url;
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
