/*
 * Holds a province and its regions; the region list starts empty, so unfilled data reads as size
 * 0.
 */
package com.yd.ydcqdl.beans;

import java.util.ArrayList;

/** A province and its regions. */
public class AreaBean {
    private String prov;
    private ArrayList<DiQuBean> regions = new ArrayList<DiQuBean>();

    public String getProv() {
        return prov;
    }

    public ArrayList<DiQuBean> getRegions() {
        return regions;
    }
}
