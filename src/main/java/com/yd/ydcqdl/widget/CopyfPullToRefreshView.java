package com.yd.ydcqdl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The layout that holds the category screen's list. */
public class CopyfPullToRefreshView extends LinearLayout {
    public CopyfPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
