/*
 * Read-only holder for one ad's picture, title and link address.
 */
package com.dalvolor.xsc.model;

/**
 * 广告，字段名与接口返回一致
 */
public class Ad {
    private String pic;
    private String title;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
