/*
 * Sets a ViewPager's page-change animation length by replacing its private mScroller field through
 * reflection. The replacement is a Scroller that discards the requested duration and always uses
 * ms.
 */
package com.yd.ydcqdl.tools;

import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class MyUtil {
    /** Makes each page change of the pager animate over ms milliseconds. */
    public static void setViewScroll(ViewPager pager, final int ms) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(pager.getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, ms);
                }
            });
        } catch (Exception e) {
            // If the field is missing or cannot be set, the error is printed and the pager keeps
            // its default animation.
            e.printStackTrace();
        }
    }
}
