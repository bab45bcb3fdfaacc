/*
 * Groups wishes into three WishModelData lists: choice, civilian and enroll. The getters return
 * the stored lists themselves, which are null when never filled.
 */
package com.dalvolor.xsc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description: 志愿列表
 */
public class WishListModel implements Serializable {

    private ArrayList<WishModelData> choice_wish;
    private ArrayList<WishModelData> civilian_wish;
    private ArrayList<WishModelData> enroll_wish;

    public ArrayList<WishModelData> getCivilian_wish() {
        return civilian_wish;
    }

    public ArrayList<WishModelData> getChoice_wish() {
        return choice_wish;
    }

    public ArrayList<WishModelData> getEnroll_wish() {
        return enroll_wish;
    }

}
