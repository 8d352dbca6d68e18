/*
 * Holds a category's id, title and subcategories. The list starts empty, so a category without
 * subcategories reads as size 0 until setCatBean replaces it.
 */
package com.yd.ydcqdl.beans;

import java.util.ArrayList;

/** A category and its subcategories. */
public class LifeCatBean {
    private String id_N;
    private String title;
    private ArrayList<LifeCatDetailBean> catBean = new ArrayList<LifeCatDetailBean>();

    public String getId_N() {
        return id_N;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<LifeCatDetailBean> getCatBean() {
        return catBean;
    }

    public void setCatBean(ArrayList<LifeCatDetailBean> catBean) {
        this.catBean = catBean;
    }
}
