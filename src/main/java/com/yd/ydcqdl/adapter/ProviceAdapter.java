package com.yd.ydcqdl.adapter;

import android.content.Context;

import com.yd.ydcqdl.beans.AreaBean;

import java.util.ArrayList;

/** The provinces of the region popup, the first one selected. */
public class ProviceAdapter extends RowAdapter<AreaBean> {
    public ProviceAdapter(ArrayList<AreaBean> list, Context context, int rowHeight) {
        super(context, list, 0, rowHeight);
    }

    @Override
    String text(AreaBean item) {
        return item.getProv();
    }
}
