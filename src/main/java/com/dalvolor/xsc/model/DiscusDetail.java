/*
 * Read-only string fields for one post's detail: author name, title, body, content type name,
 * time, hit count and avatar. With no setters or constructor, the fields get values only through
 * reflection, as Gson does in JsonUtil.DataToObject by matching field names to JSON keys.
 */
package com.dalvolor.xsc.model;

/**
 * description: 帖子详情
 */
public class DiscusDetail {

    private String discuss_rname;
    private String discuss_title;
    private String discuss_content;
    private String discuss_content_type_name;
    private String time;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic on the count.
     */
    private String discuss_content_hit_count;
    private String user_avatar;

    public String getDiscuss_rname() {
        return discuss_rname;
    }
    public String getDiscuss_title() {
        return discuss_title;
    }
    public String getDiscuss_content() {
        return discuss_content;
    }
    public String getDiscuss_content_type_name() {
        return discuss_content_type_name;
    }
    public String getTime() {
        return time;
    }
    public String getDiscuss_content_hit_count() {
        return discuss_content_hit_count;
    }
    public String getUser_avatar() {
        return user_avatar;
    }
}
