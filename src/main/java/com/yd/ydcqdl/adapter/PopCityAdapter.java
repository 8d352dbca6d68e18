package com.yd.ydcqdl.adapter;

import android.content.Context;

import com.yd.ydcqdl.beans.DiQuBean;

import java.util.ArrayList;

/** The regions of the province at position in the left list; none selected at first. */
public class PopCityAdapter extends RowAdapter<DiQuBean> {
    public PopCityAdapter(Context context, ArrayList<DiQuBean> list, int position, int rowHeight) {
        super(context, list, -1, rowHeight);
    }

    public void setrightSelectedPosition(int position) {
        setSelectedPosition(position);
    }

    @Override
    String text(DiQuBean item) {
        return item.getDiqu();
    }
}
