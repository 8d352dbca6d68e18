/*
 * Holds one subcategory's title, which the right-hand category list shows.
 */
package com.yd.ydcqdl.beans;

/** A subcategory. */
public class LifeCatDetailBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
