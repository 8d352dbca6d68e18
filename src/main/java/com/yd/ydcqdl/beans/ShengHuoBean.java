package com.yd.ydcqdl.beans;

/** One shop of the list, as the server sends it. */
public class ShengHuoBean {
    private String title;
    private String address;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
