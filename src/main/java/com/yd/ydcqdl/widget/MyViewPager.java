/*
 * A ViewPager with only the inflation constructor, so layouts can name it; it behaves as ViewPager
 * does.
 */
package com.yd.ydcqdl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The ad carousel's pager. */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
