/*
 * Shows the shop list, one TextView per shop, with its title and address on two lines. The rows
 * come from the public mDatas list, which callers fill and change directly.
 */
package com.yd.ydcqdl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydcqdl.beans.CustomerNavigationBean;
import com.yd.ydcqdl.beans.ShengHuoBean;

import java.util.ArrayList;

/** The shops of the category screen's list: name over address. */
public class ShengHuoAdapter extends BaseAdapter {
    /**
     * Starts empty. Every getCount and getView call reads this list, so callers must call
     * notifyDataSetChanged after changing it.
     */
    public ArrayList<ShengHuoBean> mDatas = new ArrayList<ShengHuoBean>();
    private final Context context;

    public ShengHuoAdapter(Context context, ArrayList<CustomerNavigationBean> navigation) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        row.setPadding(30, 20, 30, 20);
        // Joins title and address with a newline, giving for example "粤香楼\n广州天河路1号". A null field
        // shows as the text "null".
        row.setText(mDatas.get(position).getTitle() + "\n" + mDatas.get(position).getAddress());
        return row;
    }
}
