/*
 * Base class for the popups' lists. A subclass supplies text for an item and the initially
 * selected position. getView then draws each item as a full-width TextView of rowHeight pixels,
 * white on the selected position and light grey elsewhere. setSelectedPosition only stores the
 * index, so the list must be redrawn, for example through notifyDataSetChanged, before the change
 * shows.
 */
package com.yd.ydcqdl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The popups' lists: one line of text a row, rowHeight px high, the selected row white. */
abstract class RowAdapter<T> extends BaseAdapter {
    /** A copy, so that clearing it leaves the caller's list alone. */
    public ArrayList<T> list;
    private final Context context;
    private final int rowHeight;
    private int selected;

    RowAdapter(Context context, ArrayList<T> list, int selected, int rowHeight) {
        this.context = context;
        this.list = new ArrayList<T>(list);
        // -1 matches no position, so no row starts highlighted; 0 highlights the first row.
        this.selected = selected;
        this.rowHeight = rowHeight;
    }

    abstract String text(T item);

    public void setSelectedPosition(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        // AbsListView.LayoutParams is used because the rows sit inside list views. It is set on
        // every call, so recycled rows keep rowHeight.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(30, 0, 0, 0);
        row.setText(text(list.get(position)));
        row.setTextColor(Color.parseColor("#323232"));
        // Selection is by position only, so an index past the end highlights nothing.
        row.setBackgroundColor(Color.parseColor(position == selected ? "#ffffff" : "#eeeeee"));
        return row;
    }
}
