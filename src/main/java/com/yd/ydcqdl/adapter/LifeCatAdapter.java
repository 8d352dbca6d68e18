package com.yd.ydcqdl.adapter;

import android.content.Context;

import com.yd.ydcqdl.beans.LifeCatBean;

import java.util.ArrayList;

/** The categories of the category popup, the first one selected. */
public class LifeCatAdapter extends RowAdapter<LifeCatBean> {
    public LifeCatAdapter(ArrayList<LifeCatBean> list, Context context, int rowHeight) {
        super(context, list, 0, rowHeight);
    }

    @Override
    String text(LifeCatBean item) {
        return item.getTitle();
    }
}
