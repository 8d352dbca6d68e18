/*
 * Shows the app's index screen. initUI pairs the nav_ids and nav_names string arrays by index into
 * navigation entries and puts them on the R.id.gd grid through a NavigationGridAdapter that marks
 * none of them, so a tap there starts the category list screen. BaseActivity.onCreate calls
 * getTitleType and getLayoutId before initUI. Any screen can call getIndex to come back here.
 */
package com.yd.ydcqdl.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.yd.ydcqdl.R;
import com.yd.ydcqdl.adapter.NavigationGridAdapter;
import com.yd.ydcqdl.beans.CustomerNavigationBean;
import com.yd.ydcqdl.model.BaseActivity;

import java.util.ArrayList;

/** The launcher and index: the navigation entries, each opening its category screen. */
public class LoadingActivity extends BaseActivity {

    /** Back to the index, closing every screen above it. */
    public static void getIndex(Activity activity) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        // SINGLE_TOP makes an index already on top receive the Intent instead of being created a
        // second time.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void initUI() {
        String[] ids = getResources().getStringArray(R.array.nav_ids);
        String[] names = getResources().getStringArray(R.array.nav_names);
        ArrayList<CustomerNavigationBean> entries = new ArrayList<CustomerNavigationBean>();
        // names must have at least as many items as ids, or names[i] throws; any extra names are
        // ignored.
        for (int i = 0; i < ids.length; i++) {
            entries.add(new CustomerNavigationBean(ids[i], names[i]));
        }
        ((GridView) findViewById(R.id.gd)).setAdapter(new NavigationGridAdapter(this, entries, null));
    }

    @Override
    protected int getTitleType() {
        // Type 1 makes BaseActivity.onCreate request a window without a title bar.
        return 1;
    }

    @Override
    protected int getTitleLayout() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }
}
