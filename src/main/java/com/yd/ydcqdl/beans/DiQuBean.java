/*
 * Holds a region name; toString returns it, so printing a region shows just its name.
 */
package com.yd.ydcqdl.beans;

/** A region of a province. */
public class DiQuBean {
    private String diqu;

    public String getDiqu() {
        return diqu;
    }

    public void setDiqu(String diqu) {
        this.diqu = diqu;
    }

    @Override
    public String toString() {
        return diqu;
    }
}
