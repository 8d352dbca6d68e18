package com.yd.ydcqdl.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

/** The app's screens: a layout, its views bound in initUI, replies handed to myHandleMessage. */
public abstract class BaseActivity extends Activity {
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            myHandleMessage(msg);
        }
    };
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 1: the layout draws its own head, so the window has no title.
        if (getTitleType() == 1) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(getLayoutId());
        initUI();
    }

    protected abstract int getTitleType();

    protected abstract int getTitleLayout();

    protected abstract int getLayoutId();

    protected abstract void initUI();

    protected void myHandleMessage(Message msg) {
    }

    public void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("加载中...");
        }
        progress.show();
    }

    public void closeProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void makeToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Lays the grid's items side by side in one row as wide as they are, so it scrolls sideways. */
    public void setListViewWidthBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        int width = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            width += item.getMeasuredWidth();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = width;
        gridView.setLayoutParams(params);
        gridView.setNumColumns(adapter.getCount());
    }
}
