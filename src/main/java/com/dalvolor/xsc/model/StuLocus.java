/*
 * Read-only pair of title and time strings, with getters only.
 */
package com.dalvolor.xsc.model;

public class StuLocus {

    private String title; //标题
    private String time;//时间


    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

}
