/*
 * Read-only forum post record with id, title, type, author, link, reply count and time. The time
 * string can go to AppTools.TimeStamp2Date, which multiplies seconds by 1000, e.g. "1500000000"
 * becomes 1500000000000 ms.
 */
package com.dalvolor.xsc.model;

/**
 * 论坛帖子；type 3 为推广链接，time 是秒级时间戳
 */
public class BbsData {
    private String id;
    private String title;
    /**
     * type is the only int field; the others are strings even where they hold numbers.
     */
    private int type;
    private String type_name;
    private String url;
    private String user_realname;
    private String time;
    private String reply_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public String getTime() {
        return time;
    }

    public String getReply_count() {
        return reply_count;
    }
}
