/*
 * Fills a grid with one centred TextView per navigation entry. The entry whose name equals
 * titleName takes the theme colour and the rest dark grey. Tapping a row marks only that entry as
 * clicked in the shared list. It then starts ShengHuoCatActivity with the entry's name and id,
 * empty title, sortid and classid, the whole list and the tapped entry.
 */
package com.yd.ydcqdl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydcqdl.activity.ShengHuoCatActivity;
import com.yd.ydcqdl.beans.CustomerNavigationBean;
import com.yd.ydcqdl.model.YidongApplication;

import java.util.ArrayList;

/** The navigation entries; the one named titleName is marked, a tap opens an entry's list. */
public class NavigationGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CustomerNavigationBean> datas;
    /**
     * A null titleName, as the index passes, matches no entry because String.equals never returns
     * true for null.
     */
    private final String titleName;

    public NavigationGridAdapter(Context context, ArrayList<CustomerNavigationBean> datas, String titleName) {
        this.context = context;
        this.datas = datas;
        this.titleName = titleName;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerNavigationBean bean = datas.get(position);
        // A recycled view is reused as is, and every property below is set again, so nothing from
        // the entry it showed before remains.
        TextView item = convertView != null ? (TextView) convertView : new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setPadding(30, 20, 30, 20);
        item.setText(bean.getName());
        String color = YidongApplication.App.getColor();
        // The last 7 characters of the setting are used as the colour. For example, a setting
        // ending in "#ff6600" gives that colour, so the setting must be at least 7 characters
        // long.
        item.setTextColor(Color.parseColor(bean.getName().equals(titleName) ? color.substring(color.length() - 7) : "#323232"));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity and clears the other flags before the list goes into the
                // Intent, so the next screen gets exactly one clicked entry.
                for (CustomerNavigationBean other : datas) {
                    other.setClicked(other == bean);
                }
                Intent intent = new Intent(context, ShengHuoCatActivity.class);
                intent.putExtra("name", bean.getName());
                intent.putExtra("eventid", bean.getId_N());
                intent.putExtra("title", "");
                intent.putExtra("sortid", "");
                intent.putExtra("classid", "");
                // The ArrayList and its entries are Serializable, so the whole list travels as an
                // extra, clicked flags included.
                intent.putExtra("data", datas);
                intent.putExtra("currentNavigaiton", bean);
                context.startActivity(intent);
            }
        });
        return item;
    }
}
