/*
 * Shows a category's list of life-service entries with a row of navigation tabs, an auto-rotating
 * image carousel and three filter tabs (area, category, ranking) that each open a popup. onCreate
 * reads the intent, fires three requests (entry list, regions, categories) and sets up the
 * carousel. All replies come back through mHandler to myHandleMessage, where msg.what picks the
 * parser. Region and category replies fill arrs and catBean, which the area and category popups
 * need before they can open. Each filter choice clears the shared list adapter and sends a new
 * request, whose reply appends rows to it.
 */
package com.yd.ydcqdl.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydcqdl.R;
import com.yd.ydcqdl.adapter.CatRightAdapter;
import com.yd.ydcqdl.adapter.LifeCatAdapter;
import com.yd.ydcqdl.adapter.NavigationGridAdapter;
import com.yd.ydcqdl.adapter.PopCityAdapter;
import com.yd.ydcqdl.adapter.ProviceAdapter;
import com.yd.ydcqdl.adapter.ShengHuoAdapter;
import com.yd.ydcqdl.beans.AreaBean;
import com.yd.ydcqdl.beans.CustomerNavigationBean;
import com.yd.ydcqdl.beans.DiQuBean;
import com.yd.ydcqdl.beans.LifeCatBean;
import com.yd.ydcqdl.beans.LifeCatDetailBean;
import com.yd.ydcqdl.beans.LoadingBean;
import com.yd.ydcqdl.beans.ShengHuoBean;
import com.yd.ydcqdl.http.HttpInterface;
import com.yd.ydcqdl.model.BaseActivity;
import com.yd.ydcqdl.model.YidongApplication;
import com.yd.ydcqdl.tools.MyUtil;
import com.yd.ydcqdl.widget.CopyfPullToRefreshView;
import com.yd.ydcqdl.widget.MyViewPager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the back button and the three filter tabs; each of the three popups is
 * inflated once on first use and then reused on later clicks.
 */
public class ShengHuoCatActivity extends BaseActivity implements OnClickListener {
    ShengHuoCatActivity mActivity;
    ListView mListView;
    ShengHuoAdapter mAdapter;
    TextView backBtn;
    private ViewGroup group;
    float y1;
    float y2;
    String[] SS;
    /**
     * Sent as the search term with every list request; nothing shown here changes it from the
     * empty string.
     */
    String keyword = "";
    EditText inputEdit;
    GridView gd;
    /**
     * Sent as the page number with every list request, always paired with a page size of 10.
     */
    int currentPage = 1;
    String id = "";
    String titleName;

    /**
     * Navigation entries from the intent extra "data"; they feed the tab grid and every new
     * ShengHuoAdapter built in this class.
     */
    ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();

    /**
     * Provinces parsed from reply 19; null until that reply arrives, so the area tab only opens
     * its popup afterwards.
     */
    private ArrayList<AreaBean> arrs;
    /**
     * Province of the last tapped province that had regions; it is joined with a city name to form
     * the area filter.
     */
    private String prov;
    private MyViewPager viewPager;
    private ImageView pointView;
    private TextView cat_tishi;
    /**
     * Replaced in onCreate with the last seven characters of the app colour, and later passed to
     * Color.parseColor, so it must end up as a "#RRGGBB" string.
     */
    private String themeColor = "blue";
    /**
     * Carousel pages; the same View objects are added to and removed from the pager, and the dot
     * count is taken from this list's size.
     */
    ArrayList<View> ad_PageViews = new ArrayList<View>();
    public static RelativeLayout mainview;
    public static LoadingBean beans;

    public ArrayList<String> picmoney = new ArrayList<String>();
    private ImageView[] pointImages;
    AdPageAdapter adPageAdapter = null;
    int pageNum = 0;
    private PopupWindow citypopupWindow;
    private View citypopView;
    private View popView;

    private ListView plistView;
    private ListView pcity;

    private ListView lv_left_cat;
    private ListView lv_right_cat;
    int clickedIndex = 0;
    private PopupWindow popupWindow;
    private PopCityAdapter cityAdapter;
    private CatRightAdapter catRightAdapter;
    private LifeCatAdapter leftCatAdapter;
    /**
     * Id of the left category currently chosen in the category popup; sent as the category filter.
     */
    private String yfenlei;
    /**
     * Categories from reply 34; initViewPop reads entry 0, which is why the category tab waits
     * until this is non-empty.
     */
    private ArrayList<LifeCatBean> catBean;
    private HorizontalScrollView scrollView;
    private RelativeLayout nearby;
    private TextView tv_nearby;
    private RelativeLayout sort;
    private TextView tv_sort;
    private RelativeLayout rank;
    private TextView tv_rank;
    private ImageView search;
    private TextView line1, line2, line3;
    private String eventid;
    CopyfPullToRefreshView mainPullRefreshView;
    CustomerNavigationBean currentNavigation;
    private String sortid;
    private ImageView iv_nearby;
    private PopupWindow pwfujin;
    private View popfujin;
    RelativeLayout r;
    private String classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Log.v("chen", "latitude: =====" + YidongApplication.currentLatitude);
        Log.v("chen", "longtitude: =====" + YidongApplication.currentLongitude);
        // The intent must carry extras, because name, eventid, title, sortid and classid are all
        // read from them, and title must be non-null since its length is checked below.
        titleName = getIntent().getExtras().getString("name");
        eventid = getIntent().getExtras().getString("eventid");
        navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent().getSerializableExtra("data");
        currentNavigation = (CustomerNavigationBean) getIntent().getSerializableExtra("currentNavigaiton");
        // An entry becomes current only when its id equals eventid and it is already flagged as
        // clicked; the setClicked(true) call leaves that flag as it was.
        if (null == currentNavigation) {
            for (int i = 0; i < navigationDatas.size(); i++) {
                if (eventid != null && eventid.equals(navigationDatas.get(i).getId_N())) {
                    if (navigationDatas.get(i).isClicked()) {
                        currentNavigation = navigationDatas.get(i);
                        navigationDatas.get(i).setClicked(true);
                    }
                }
            }
        }
        // Keeps only the last seven characters, so a colour string ending in "#1a2b3c" yields
        // "#1a2b3c"; a string shorter than seven characters would throw here.
        themeColor = YidongApplication.App.getColor().substring(YidongApplication.App.getColor().length() - 7,
                YidongApplication.App.getColor().length());
        String title = getIntent().getExtras().getString("title");
        if (title.length() > 0) {
            tv_sort.setText(title);
        }
        gd = (GridView) findViewById(R.id.gd);
        // The grid shows every navigation entry, with titleName telling the adapter which one is
        // current.
        NavigationGridAdapter ngd = new NavigationGridAdapter(ShengHuoCatActivity.this, navigationDatas, titleName);
        gd.setAdapter(ngd);
        setListViewWidthBasedOnChildren(gd);
        RelativeLayout lr = (RelativeLayout) findViewById(R.id.lr);
        // With a single navigation entry there is nothing to switch between, so the whole tab row
        // is hidden.
        if (navigationDatas.size() == 1) {
            lr.setVisibility(View.GONE);
        }
        /** 传入当前的一级子分类id */
        sortid = getIntent().getExtras().getString("sortid");
        /** 传入当前的二级子分类id */
        classid = getIntent().getExtras().getString("classid");


        // The request below does not fill this adapter directly; its reply is parsed in
        // myHandleMessage case 1 and appended to mAdapter.mDatas.
        mAdapter = new ShengHuoAdapter(mActivity, navigationDatas);
        mListView.setAdapter(mAdapter);
        // The progress shown here is closed by the handlers for reply 1 or reply 19.
        showProgress();
        // First page of ten entries, filtered by eventid, sortid and classid, with keyword and id
        // still empty.
        HttpInterface.getShengHuoCatList(mActivity, mHandler, 1, 1, keyword, currentPage, 10, id, eventid, sortid, classid);
        // Regions and categories are fetched up front so the area and category popups can be built
        // later from arrs and catBean.
        HttpInterface.getRegion(mActivity, mHandler, 1, 19);
        HttpInterface.getShengHuoCat(mActivity, mHandler, 1, 34, "");
        scrollView = (HorizontalScrollView) findViewById(R.id.title_lay);

        if (currentNavigation == null) {
            for (int i = 0; i < navigationDatas.size(); i++) {
                if (eventid != null && eventid.equals(navigationDatas.get(i).getId_N())) {
                    if (navigationDatas.get(i).isClicked()) {
                        currentNavigation = navigationDatas.get(i);
                        navigationDatas.get(i).setClicked(true);
                    }
                }
            }
        } else {
            // clickedIndex ends up as the index of the last clicked entry, which the title strip scrolls
            // to.
            for (int i = 0; i < navigationDatas.size(); i++) {
                if (navigationDatas.get(i).isClicked()) {
                    clickedIndex = i;
                }
            }
        }
        scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Each entry is taken as 60 px wide, so clickedIndex = 3 scrolls to x = 180. This runs on
                // every focus change anywhere in the window.
                scrollView.smoothScrollTo(clickedIndex * 60, 0);
            }
        });

        MyUtil.setViewScroll(viewPager, 2000);
        adPageAdapter = new AdPageAdapter();
        viewPager.setAdapter(adPageAdapter);
        // Four slots but only three are filled; the fourth stays null, so initViewPager builds a
        // fourth page on which no image is loaded.
        String arr[] = new String[4];
        arr[0] = "http://images.example/upload/usercompanylogo/20139271404097610146.jpg";
        arr[1] = "http://images.example/upload/usercompanylogo/20139271358359618050.jpg";
        arr[2] = "http://images.example/upload/usercompanylogo/20139271404097610146.jpg";
        initViewPager(arr);
    }


    /**
     * Builds one ImageView page per URL and one indicator dot per page, then starts the background
     * thread that advances the pager.
     */
    private void initViewPager(String[] bean) {
        for (int i = 0; i < bean.length; i++) {
            ImageView appPage = new ImageView(mActivity);
            appPage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Null or empty URLs still get a page, just without an image request.
            if (bean[i] != null && bean[i].length() > 0) {
                YidongApplication.AsyncImageLoader.ShowView(bean[i], appPage);
            }
            ad_PageViews.add(appPage);
        }
        // One dot per page, so pointImages.length always equals ad_PageViews.size(); dot 0 starts
        // highlighted because the pager starts on page 0.
        pointImages = new ImageView[ad_PageViews.size()];
        for (int i = 0; i < ad_PageViews.size(); i++) {
            pointView = new ImageView(mActivity);
            pointView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setPadding(10, 0, 10, 0);
            pointImages[i] = pointView;
            if (i == 0) {
                pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.point_2));
            } else {
                pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.point_1));
            }
            group.addView(pointImages[i]);
        }
        adPageAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(pointImages));

        // Touching the pager pauses the carousel, and lifting the finger (or any other action)
        // resumes it.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // user's own swipes.
                return false;
            }
        });

        // 广告轮播：未触摸时每2秒切换一页
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until the activity is destroyed; while isContinue is false the loop keeps
                // going without sending pages or sleeping.
                while (!isDestroyed()) {
                    if (isContinue) {
                        // The current index is sent before it is advanced, so pages show as 0, 1,
                        // 2, 3, 0 and so on.
                        viewHandler.sendEmptyMessage(nextPage.get());
                        advancePage();
                    }
                }
            }
        }).start();
    }

    /**
     * Created with the activity, so its messages are handled on the main thread, where changing
     * the pager is allowed; msg.what carries the page index.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }

    };

    /**
     * Volatile because the touch listener writes it on the main thread while the carousel thread
     * reads it.
     */
    private volatile boolean isContinue = true;

    /**
     * Index of the page the carousel shows next. Shared between the carousel thread and
     * advancePage.
     */
    private AtomicInteger nextPage = new AtomicInteger(0);

    /**
     * Advances the shared index and wraps it: with four pages, 3 becomes 4, which exceeds 3, so 4
     * is reduced by 4 to 0. The sleep then sets the two-second interval between pages.
     */
    private void advancePage() {
        nextPage.incrementAndGet();
        if (nextPage.get() > pointImages.length - 1) {
            nextPage.getAndAdd(-ad_PageViews.size());
        }
        // An interruption is swallowed, so that tick simply comes early and the loop carries on.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {

        }
    }


    /**
     * Serves the prebuilt views in ad_PageViews; pages are never created here, only attached to
     * and detached from the pager.
     */
    class AdPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ad_PageViews != null ? ad_PageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result is POSITION_UNCHANGED, so notifyDataSetChanged keeps pages
            // already attached and only the page count is refreshed.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(ad_PageViews.get(position));
        }

        /**
         * The returned key is the view itself, which is what isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(ad_PageViews.get(position));
            return ad_PageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved across recreation.
            return null;
        }

        public void setPosition(int position) {

        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

    }


    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        ImageView[] pointImages;

        public GuidePageChangeListener(ImageView[] pointImages) {
            this.pointImages = pointImages;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Records the selected page in pageNum, then gives the selected page's dot point_2 and
         * every other dot point_1.
         */
        @Override
        public void onPageSelected(int position) {
            pageNum = position;
            for (int i = 0; i < pointImages.length; i++) {
                pointImages[position].setImageDrawable(getResources().getDrawable(R.drawable.point_2));
                if (position != i) {
                    pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.point_1));
                }

            }
        }
    }

    @Override
    protected void initUI() {
        // The views found here are used throughout onCreate and the click handlers, so each id
        // must exist in activity_shenghuo.
        mainview = (RelativeLayout) findViewById(R.id.myView);
        backBtn = (TextView) findViewById(R.id.back);
        mainPullRefreshView = (CopyfPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        findViewById(R.id.rl_daohang).setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.listview);

        inputEdit = (EditText) findViewById(R.id.input);
        backBtn.setOnClickListener(this);
        cat_tishi = (TextView) findViewById(R.id.cat_tishi);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (MyViewPager) findViewById(R.id.viewPager_home_top);
        nearby = (RelativeLayout) findViewById(R.id.nearby);
        sort = (RelativeLayout) findViewById(R.id.sort);
        rank = (RelativeLayout) findViewById(R.id.rank);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        search = (ImageView) findViewById(R.id.search);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        iv_nearby = (ImageView) findViewById(R.id.iv_nearby);
        // All three filter tabs share this activity's onClick, which tells them apart by view id.
        nearby.setOnClickListener(ShengHuoCatActivity.this);
        sort.setOnClickListener(ShengHuoCatActivity.this);
        rank.setOnClickListener(ShengHuoCatActivity.this);
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getTitleLayout() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shenghuo;
    }

    @Override
    public void onClick(View v) {
        // Each tab gives its own underline and label the theme colour and greys the other two
        // before acting.
        switch (v.getId()) {
            case R.id.back:
                LoadingActivity.getIndex(mActivity);
                break;
            case R.id.nearby:
                line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
                line1.setBackgroundColor(Color.parseColor(themeColor));
                line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
                tv_nearby.setTextColor(Color.parseColor(themeColor));
                tv_sort.setTextColor(Color.parseColor("#323232"));
                tv_rank.setTextColor(Color.parseColor("#323232"));
                iv_nearby.setFocusable(true);
                String cc = tv_nearby.getText().toString();
                // While the area label still reads "全城" (whole city), this reloads the list with
                // no area filter.
                if ("全城".equals(cc)) {
                    mAdapter.mDatas.clear();
                    HttpInterface.getShengHuoCatList(mActivity, mHandler, 1, 1, keyword, currentPage, 10, id, eventid, sortid, classid);
                    // A fresh adapter replaces the old one; the reply to the request above is
                    // appended to this new adapter's list.
                    mAdapter = new ShengHuoAdapter(mActivity, navigationDatas);
                    mListView.setAdapter(mAdapter);
                }
                // The city popup needs the provinces of reply 19.
                if (arrs == null || arrs.isEmpty()) {
                    break;
                }
                // The list is emptied before the popup opens, so a choice made there starts from
                // an empty list.
                mAdapter.mDatas.clear();
                initCityPopupWindow(nearby);
                break;
            case R.id.sort:
                line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
                line2.setBackgroundColor(Color.parseColor(themeColor));
                line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
                tv_sort.setTextColor(Color.parseColor(themeColor));
                tv_nearby.setTextColor(Color.parseColor("#323232"));
                tv_rank.setTextColor(Color.parseColor("#323232"));
                // The category popup needs the categories of reply 34.
                if (catBean == null || catBean.isEmpty()) {
                    break;
                }
                mAdapter.mDatas.clear();
                initPopupWindow(nearby);
                break;
            case R.id.rank:
                line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
                line3.setBackgroundColor(Color.parseColor(themeColor));
                line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
                tv_rank.setTextColor(Color.parseColor(themeColor));
                tv_sort.setTextColor(Color.parseColor("#323232"));
                tv_nearby.setTextColor(Color.parseColor("#323232"));
                // Reloads the list with unchanged filters; the choices in the ranking popup only
                // relabel the tab.
                mAdapter.mDatas.clear();
                initFujinPopupWindow(line3);
                HttpInterface.getShengHuoCatList(mActivity, mHandler, 1, 1, keyword, currentPage, 10, id, eventid, sortid, classid);
                break;
            default:
                break;
        }
    }

    /**
     * Inflated and sized once (full screen width, half screen height), then reused; every call
     * dims the window and shows the popup under v.
     */
    public void initPopupWindow(View v) {
        if (popupWindow == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.pop_cat, null);
            initViewPop();
            popupWindow = new PopupWindow(popView, getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight() / 2);
        }
        // A transparent but non-null background is what lets the popup close on back or an
        // outside touch.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity to 40% while the popup is open; the dismiss listener restores
        // full opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // Outside touches are turned off for this popup, while the area and ranking popups turn
        // them on.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(v);
        popupWindow.update();
        // The listener is set again on every show; it always restores alpha to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    public void initViewPop() {
        // Each row is a twelfth of the screen height, so a 1920-pixel screen gives 160-pixel rows.
        leftCatAdapter = new LifeCatAdapter(catBean, mActivity, getWindowManager().getDefaultDisplay().getHeight() / 12);
        lv_left_cat = (ListView) popView.findViewById(R.id.left_cat);
        lv_right_cat = (ListView) popView.findViewById(R.id.right_cat);
        lv_left_cat.setAdapter(leftCatAdapter);
        // The first category is preselected, so yfenlei starts as its id and the right list shows
        // its subcategories.
        LifeCatBean rcat = (LifeCatBean) leftCatAdapter.getItem(0);
        yfenlei = rcat.getId_N();
        ArrayList<LifeCatDetailBean> right = rcat.getCatBean();
        // When the first category has no subcategories, the right list gets no adapter or listener
        // here.
        if (right.size() > 0) {
            catRightAdapter = new CatRightAdapter(mActivity, right, 0, getWindowManager().getDefaultDisplay().getHeight() / 12);
            lv_right_cat.setAdapter(catRightAdapter);
            lv_right_cat.setVisibility(View.VISIBLE);
            lv_right_cat.setCacheColorHint(Color.TRANSPARENT);
            lv_right_cat.setDivider(null);
            lv_right_cat.setOnItemClickListener(new RightCat());
        }
        lv_left_cat.setVerticalScrollBarEnabled(true);
        lv_left_cat.setOnItemClickListener(new LeftCat());
    }

    /**
     * Selecting a left category either shows its subcategories or, if it has none, uses the
     * category itself as the final choice.
     */
    class LeftCat implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long iid) {
            leftCatAdapter.setSelectedPosition(position);
            leftCatAdapter.notifyDataSetInvalidated();
            LifeCatBean leftData = (LifeCatBean) leftCatAdapter.getItem(position);
            yfenlei = leftData.getId_N();
            ArrayList<LifeCatDetailBean> rightdata = leftData.getCatBean();
            // A fresh right adapter is built for the tapped category, with position telling it
            // which left row it belongs to.
            if (rightdata.size() > 0) {
                catRightAdapter = new CatRightAdapter(mActivity, rightdata, position, getWindowManager().getDefaultDisplay().getHeight() / 12);
                catRightAdapter.notifyDataSetChanged();
                lv_right_cat.setAdapter(catRightAdapter);
                lv_right_cat.setVisibility(View.VISIBLE);
            } else {
                lv_right_cat.setVisibility(View.GONE);
                tv_sort.setText(leftData.getTitle());
                HttpInterface.getLife(mActivity, mHandler, 1, 1, "", "", YidongApplication.App.getUid(), eventid, yfenlei, "", "", keyword, currentPage, 10, id);
                if (catRightAdapter != null) {
                    // Empties the previous right-hand list so stale subcategories are not shown on
                    // the next open.
                    catRightAdapter.list.clear();
                }
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Selecting a subcategory finishes the category choice: the tab shows its title and the list
     * is requested for yfenlei plus this subcategory.
     */
    class RightCat implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long iid) {
            LifeCatDetailBean rightData = (LifeCatDetailBean) catRightAdapter.getItem(position);
            tv_sort.setText(rightData.getTitle());
            catRightAdapter.setrightSelectedPosition(position);
            mAdapter.mDatas.clear();
            // Filters by the chosen category id and the subcategory title.
            HttpInterface.getLife(mActivity, mHandler, 1, 1, "", "", YidongApplication.App.getUid(), eventid, yfenlei, rightData.getTitle(), "", keyword,
                    currentPage, 10, id);
            // A new adapter is attached so the reply fills an empty list.
            mAdapter = new ShengHuoAdapter(mActivity, navigationDatas);
            mListView.setAdapter(mAdapter);
            popupWindow.dismiss();
        }
    }

    /**
     * Same pattern as initPopupWindow: the area popup is built once at full width and half height,
     * then dims the window while shown.
     */
    public void initCityPopupWindow(View v) {
        if (citypopupWindow == null) {
            citypopView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shop_provice, null);
            initCityPop();
            citypopupWindow = new PopupWindow(citypopView, getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight() / 2);
        }
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        citypopupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        citypopupWindow.setOutsideTouchable(true);
        citypopupWindow.setFocusable(true);
        citypopupWindow.showAsDropDown(v);
        citypopupWindow.update();
        citypopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    public void initCityPop() {
        // The first province is preselected, and its regions fill the city list with selection
        // index 0.
        final ProviceAdapter proviceAdapter = new ProviceAdapter(this.arrs, this.mActivity, getWindowManager().getDefaultDisplay().getHeight() / 12);
        AreaBean firstProvince = (AreaBean) proviceAdapter.getItem(0);
        prov = firstProvince.getProv();
        ArrayList<DiQuBean> diqu = firstProvince.getRegions();
        cityAdapter = new PopCityAdapter(mActivity, diqu, 0, getWindowManager().getDefaultDisplay().getHeight() / 12);
        plistView = (ListView) citypopView.findViewById(R.id.plistView);
        pcity = (ListView) citypopView.findViewById(R.id.city);
        pcity.setDivider(null);
        plistView.setAdapter(proviceAdapter);
        pcity.setAdapter(cityAdapter);
        plistView.setFocusableInTouchMode(true);
        plistView.setFocusable(true);
        pcity.setFocusableInTouchMode(true);
        pcity.setFocusable(true);
        plistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                proviceAdapter.setSelectedPosition(position);
                proviceAdapter.notifyDataSetInvalidated();
                AreaBean province = (AreaBean) proviceAdapter.getItem(position);
                ArrayList<DiQuBean> diqu = province.getRegions();
                // A province without regions cannot narrow the filter, so the user is told, the
                // popup closes and the previous province stays chosen.
                if (diqu.size() > 0) {
                    prov = province.getProv();
                    cityAdapter = new PopCityAdapter(mActivity, diqu, position, getWindowManager().getDefaultDisplay().getHeight() / 12);
                    cityAdapter.notifyDataSetChanged();
                    Log.w("diqu", cityAdapter.list.toString());
                    pcity.setAdapter(cityAdapter);
                } else {
                    Toast.makeText(mActivity, "该地区下暂无二级地区，请选择其它地区!", Toast.LENGTH_SHORT).show();
                    citypopupWindow.dismiss();
                }
            }
        });
        // City taps are handled by cityitem, which closes the popup through the citypopupWindow
        // field.
        pcity.setOnItemClickListener(new cityitem(citypopupWindow));
    }

    /**
     * Completes an area choice: shows the city on the tab, saves it and reloads the list for that
     * area.
     */
    class cityitem implements AdapterView.OnItemClickListener {
        PopupWindow pop;

        public cityitem(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long iid) {
            DiQuBean ct = (DiQuBean) cityAdapter.getItem(position);
            cityAdapter.setrightSelectedPosition(position);
            tv_nearby.setText(ct.getDiqu());

            // Saves the choice in the "choosearea" preferences under "cprov" and "ccity"; commit
            // writes it synchronously.
            SharedPreferences sp = getSharedPreferences("choosearea", MODE_APPEND);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("cprov", prov);
            ed.putString("ccity", ct.getDiqu());
            ed.commit();

            mAdapter.mDatas.clear();
            // The area filter is the province and city joined by a dash, so province "A" and city
            // "B" send "A-B".
            HttpInterface.getLife(mActivity, mHandler, 1, 1, "", "", YidongApplication.App.getUid(), eventid, "", "", prov + "-" + ct.getDiqu(), keyword,
                    currentPage, 10, id);
            // A new adapter is attached so the reply fills an empty list.
            mAdapter = new ShengHuoAdapter(mActivity, navigationDatas);
            mListView.setAdapter(mAdapter);
            Toast.makeText(mActivity, "选中城市:" + prov + ct.getDiqu(), Toast.LENGTH_LONG).show();
            citypopupWindow.dismiss();
        }
    }

    /**
     * The ranking popup wraps its content and is anchored under line3; it is built once and then
     * reused.
     */
    public void initFujinPopupWindow(View v) {
        if (pwfujin == null) {
            popfujin = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_fujin, null);
            initFujinPop();
            pwfujin = new PopupWindow(popfujin, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        pwfujin.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        pwfujin.setOutsideTouchable(true);
        pwfujin.setFocusable(true);
        pwfujin.showAsDropDown(v);
        pwfujin.update();
        pwfujin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Labels and underlines inside the ranking popup, restyled by its three click handlers.
     */
    private TextView tv_price, tv_moods, tv_comment;
    private View v_price, v_moods;

    /**
     * Each of the three choices only recolours its row, sets the ranking tab's label and dismisses
     * the popup; none of them sends a request.
     */
    public void initFujinPop() {
        RelativeLayout rl_price = (RelativeLayout) popfujin.findViewById(R.id.rl_price);
        RelativeLayout rl_moods = (RelativeLayout) popfujin.findViewById(R.id.rl_moods);
        RelativeLayout rl_comment = (RelativeLayout) popfujin.findViewById(R.id.rl_comment);
        tv_price = (TextView) popfujin.findViewById(R.id.tv_price);
        v_price = popfujin.findViewById(R.id.v_price);
        tv_moods = (TextView) popfujin.findViewById(R.id.tv_moods);
        v_moods = popfujin.findViewById(R.id.v_moods);
        tv_comment = (TextView) popfujin.findViewById(R.id.tv_comment);
        rl_price.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_price.setTextColor(Color.parseColor(themeColor));
                tv_moods.setTextColor(Color.parseColor("#323232"));
                tv_comment.setTextColor(Color.parseColor("#323232"));
                v_price.setBackgroundColor(Color.parseColor(themeColor));
                v_moods.setBackgroundColor(Color.parseColor("#ccd0d3"));
                tv_rank.setText("价格");
                pwfujin.dismiss();
            }
        });
        rl_moods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_moods.setTextColor(Color.parseColor(themeColor));
                tv_price.setTextColor(Color.parseColor("#323232"));
                tv_comment.setTextColor(Color.parseColor("#323232"));
                v_moods.setBackgroundColor(Color.parseColor(themeColor));
                v_price.setBackgroundColor(Color.parseColor("#ccd0d3"));
                tv_rank.setText("人气");
                pwfujin.dismiss();
            }
        });
        rl_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_comment.setTextColor(Color.parseColor(themeColor));
                tv_moods.setTextColor(Color.parseColor("#323232"));
                tv_price.setTextColor(Color.parseColor("#323232"));
                // The comment option has no underline view of its own, so it only greys the price
                // and popularity underlines.
                v_moods.setBackgroundColor(Color.parseColor("#ccd0d3"));
                v_price.setBackgroundColor(Color.parseColor("#ccd0d3"));
                tv_rank.setText("评论");
                pwfujin.dismiss();
            }
        });
    }

    @Override
    protected void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);
        Bundle bundle = msg.getData();
        String content = bundle.getString("msg");

        if (content != null && content.equals("")) {
            Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
            closeProgress();

        } else {
            switch (msg.what) {
                // List entries are appended to whatever mAdapter is current, so callers clear or
                // replace the adapter before requesting.
                case 1:
                    JSONArray array;
                    try {
                        array = new JSONArray(content);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                ShengHuoBean bean = (ShengHuoBean) new JsonObjectParse(obj.toString(), ShengHuoBean.class).getObj();
                                mAdapter.mDatas.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            makeToast("数据为空!");
                        }
                        // The progress is closed whether the array had rows or was empty.
                        closeProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        makeToast("出错了!");
                        closeProgress();
                    }


                    break;
                // Regions reply: each element becomes an AreaBean whose "region" names are added
                // to its region list.
                case 19:
                    closeProgress();
                    JSONArray array1;
                    try {
                        array1 = new JSONArray(content);
                        if (array1.length() > 0) {
                            // arrs is replaced only when the reply has at least one element, so an
                            // empty reply keeps any earlier list.
                            arrs = new ArrayList<AreaBean>();
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject obj = array1.getJSONObject(i);
                                AreaBean region = (AreaBean) new JsonObjectParse(obj.toString(), AreaBean.class).getObj();
                                // Provinces without a "region" key are left out of arrs entirely.
                                if (obj.has("region")) {
                                    JSONArray array2 = obj.optJSONArray("region");
                                    String[] regionNames = new String[array2.length()];
                                    for (int q = 0; q < array2.length(); q++) {
                                        // Each region entry is cast to String, so a non-string
                                        // entry throws ClassCastException rather than
                                        // JSONException.
                                        regionNames[q] = (String) array2.get(q);
                                    }
                                    for (int q = 0; q < regionNames.length; q++) {

                                        DiQuBean diqu = new DiQuBean();
                                        diqu.setDiqu(regionNames[q]);
                                        region.getRegions().add(diqu);

                                    }
                                    arrs.add(region);
                                }
                            }
                        } else {
                            makeToast("暂无地区数据!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        makeToast("暂无地区数据!");
                    }

                    break;
                // Categories reply: each element becomes a LifeCatBean, with its "catalog" items
                // parsed into subcategory beans.
                case 34:
                    try {
                        JSONArray jsonArray = new JSONArray(content);
                        if (jsonArray.length() > 0) {
                            // catBean is replaced only for a non-empty reply; if parsing fails
                            // partway, it keeps the categories parsed so far.
                            catBean = new ArrayList<LifeCatBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                LifeCatBean bean = (LifeCatBean) new JsonObjectParse(json.toString(), LifeCatBean.class).getObj();
                                // A category without "catalog" is still added, with whatever
                                // subcategory list the bean already holds.
                                if (json.has("catalog")) {
                                    JSONArray itemArray = json.getJSONArray("catalog");
                                    ArrayList<LifeCatDetailBean> catList = new ArrayList<LifeCatDetailBean>();
                                    for (int j = 0; j < itemArray.length(); j++) {
                                        JSONObject itemJson = itemArray.getJSONObject(j);
                                        LifeCatDetailBean itemBean = (LifeCatDetailBean) new JsonObjectParse(itemJson.toString(), LifeCatDetailBean.class)
                                                .getObj();
                                        catList.add(itemBean);
                                    }
                                    bean.setCatBean(catList);
                                }
                                catBean.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first sends the user to the index screen, and then the default handling
        // still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoadingActivity.getIndex(mActivity);
        }
        return super.onKeyDown(keyCode, event);
    }
}
