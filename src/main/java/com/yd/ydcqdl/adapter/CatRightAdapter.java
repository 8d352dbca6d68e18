package com.yd.ydcqdl.adapter;

import android.content.Context;

import com.yd.ydcqdl.beans.LifeCatDetailBean;

import java.util.ArrayList;

/** The subcategories of the category at position in the left list; none selected at first. */
public class CatRightAdapter extends RowAdapter<LifeCatDetailBean> {
    public CatRightAdapter(Context context, ArrayList<LifeCatDetailBean> list, int position, int rowHeight) {
        super(context, list, -1, rowHeight);
    }

    public void setrightSelectedPosition(int position) {
        setSelectedPosition(position);
    }

    @Override
    String text(LifeCatDetailBean item) {
        return item.getTitle();
    }
}
