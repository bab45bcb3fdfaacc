/*
 * Read-only holder for one reply: user icon, user name, content and time, all strings, exposed
 * through getters with no setters.
 */
package com.dalvolor.xsc.model;

/**
 * description: 评论回复
 */
public class DiscusComment {
    private String user_icon;
    private String user_name;
    private String content;
    private String time;

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
