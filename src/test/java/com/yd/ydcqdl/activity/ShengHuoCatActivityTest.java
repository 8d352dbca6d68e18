/*
 * Robolectric tests of the category list screen. Screens drives them against the StubServer,
 * except two tests that use a local HttpServer returning one fixed reply. They cover the first
 * load, the carousel's timing and end, and the rank, region and category popups with the rows each
 * leaves. They also cover how empty, unparseable and failed replies are reported. settle waits for
 * every "http" thread and then runs the main looper, so each assertion after tap, click or pick
 * sees the reply already applied.
 */
package com.yd.ydcqdl.activity;

import static com.yd.ydcqdl.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;
import com.yd.ydcqdl.R;
import com.yd.ydcqdl.widget.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShengHuoCatActivityTest {
    /**
     * The four rows the server returns for entry 0 without filters, each as title and address
     * joined by a newline. The filter tests pick the rows they expect from this array by index.
     */
    private static final String[] SHOPS_1 = {"粤香楼\n广州天河路1号", "蜀味轩\n深圳深南大道8号", "姑苏小吃\n苏州观前街3号", "西湖点心\n杭州延安路5号"};

    @Before
    public void setUp() throws Exception {
        useServer();
    }

    @Test
    public void opensWithTabsStripAndTheRowsOfItsEntry() throws Exception {
        ShengHuoCatActivity screen = tap(index(), 0);
        assertEquals(Arrays.asList(SHOPS_1), rows(screen.getWindow().getDecorView(), R.id.listview));
        assertEquals("全城", text(screen, R.id.tv_nearby));
        assertEquals("分类", text(screen, R.id.tv_sort));
        // The strip must hold the three entries in one row of three columns with a measured width
        // above zero.
        assertEquals(3, screen.gd.getNumColumns());
        assertTrue(screen.gd.getLayoutParams().width > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lr).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void carouselAdvancesEveryTwoSecondsAndItsDotsFollow() throws Exception {
        ShengHuoCatActivity screen = tap(index(), 0);
        MyViewPager pager = (MyViewPager) screen.findViewById(R.id.viewPager_home_top);
        ViewGroup dots = (ViewGroup) screen.findViewById(R.id.viewGroup);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // 2300 ms leaves room for one two-second advance but not a second. So the pager must be on
        // page 1, and dot 1 must be the only point_2.
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == 1 ? R.drawable.point_2 : R.drawable.point_1, dot);
        }
    }

    @Test
    public void theCarouselEndsWhenItsScreenIsDestroyed() throws Exception {
        Intent entry = tap(index(), 0).getIntent();
        // Threads alive before the second screen is built are excluded. Only a new thread whose
        // stack names ShengHuoCatActivity is taken as the carousel.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        ActivityController<ShengHuoCatActivity> screen = Robolectric.buildActivity(ShengHuoCatActivity.class, entry).setup();
        Thread carousel = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(ShengHuoCatActivity.class.getName())) {
                carousel = t;
            }
        }
        screen.destroy();
        // After destroy, the carousel thread gets up to 3 seconds to end.
        carousel.join(3000);
        assertFalse(carousel.isAlive());
    }

    @Test
    public void rankChoicesWriteTheirNameIntoTheRankTab() throws Exception {
        ShengHuoCatActivity screen = tap(index(), 0);
        // Each option id is paired with the name its click must write into the rank tab.
        int[] options = {R.id.rl_price, R.id.rl_moods, R.id.rl_comment};
        String[] names = {"价格", "人气", "评论"};
        for (int i = 0; i < 3; i++) {
            click(screen, R.id.rank);
            PopupWindow pop = popup();
            pop.getContentView().findViewById(options[i]).performClick();
            assertEquals(names[i], text(screen, R.id.tv_rank));
            assertFalse(pop.isShowing());
            // Ranking changes only the tab text, so all four rows stay listed.
            assertEquals(4, screen.mListView.getAdapter().getCount());
        }
    }

    @Test
    public void regionFilterShowsOnlyThatRegionsRows() throws Exception {
        ShengHuoCatActivity screen = tap(index(), 0);
        click(screen, R.id.nearby);
        View pop = popup().getContentView();
        // Province 0 is selected when the popup opens, so its regions are already listed on the
        // right.
        assertEquals(Arrays.asList("广东", "浙江", "江苏", "西藏"), rows(pop, R.id.plistView));
        assertEquals(Arrays.asList("广州", "深圳"), rows(pop, R.id.city));
        // Picking province 2 swaps the right list to its regions. Picking region 1 then writes its
        // name into the tab and into the "choosearea" preferences, filters to one row and closes
        // the popup.
        pick(pop, R.id.plistView, 2);
        assertEquals(Arrays.asList("南京", "苏州"), rows(pop, R.id.city));
        pick(pop, R.id.city, 1);
        assertEquals("苏州", text(screen, R.id.tv_nearby));
        assertEquals("苏州", screen.getSharedPreferences("choosearea", Context.MODE_PRIVATE).getString("ccity", null));
        assertEquals(Arrays.asList(SHOPS_1[2]), rows(screen.getWindow().getDecorView(), R.id.listview));
        assertEquals("选中城市:江苏苏州", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());

        click(screen, R.id.nearby);
        // Province 3 has no regions, so picking it shows a toast and closes the popup instead of
        // listing regions.
        pick(pop, R.id.plistView, 3);
        assertEquals("该地区下暂无二级地区，请选择其它地区!", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
        click(screen, R.id.nearby);
        // Picking region 1 again after the province without regions must still leave the same
        // single row.
        pick(pop, R.id.city, 1);
        assertEquals(Arrays.asList(SHOPS_1[2]), rows(screen.getWindow().getDecorView(), R.id.listview));
    }

    @Test
    public void categoryFilterBySubcategoryOrByACategoryWithout() throws Exception {
        ShengHuoCatActivity screen = tap(index(), 0);
        click(screen, R.id.sort);
        View pop = popup().getContentView();
        assertEquals(Arrays.asList("中餐", "小吃", "足疗"), rows(pop, R.id.left_cat));
        assertEquals(Arrays.asList("粤菜", "川菜"), rows(pop, R.id.right_cat));
        // A subcategory pick writes its title into the sort tab and filters to one row.
        pick(pop, R.id.right_cat, 1);
        assertEquals("川菜", text(screen, R.id.tv_sort));
        assertEquals(Arrays.asList(SHOPS_1[1]), rows(screen.getWindow().getDecorView(), R.id.listview));

        click(screen, R.id.sort);
        // Category 1 has no subcategories, so picking it filters at once and closes the popup. The
        // next time the popup opens, the right list is hidden until a category with subcategories,
        // here category 0, is picked.
        pick(pop, R.id.left_cat, 1);
        assertEquals("小吃", text(screen, R.id.tv_sort));
        assertFalse(popup().isShowing());
        assertEquals(Arrays.asList(SHOPS_1[2], SHOPS_1[3]), rows(screen.getWindow().getDecorView(), R.id.listview));
        click(screen, R.id.sort);
        assertEquals(View.GONE, pop.findViewById(R.id.right_cat).getVisibility());
        pick(pop, R.id.left_cat, 0);
        assertEquals(Arrays.asList("粤菜", "川菜"), rows(pop, R.id.right_cat));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.right_cat).getVisibility());
    }

    @Test
    public void aFirstCategoryWithoutSubcategoriesFiltersAtOnce() throws Exception {
        // Every request, the regions request included, gets this one-category reply without
        // subcategories. Picking it must filter at once, and the region popup must then not show.
        HttpServer one = serve("[{\"id_N\": \"2\", \"title\": \"小吃\"}]");
        ShengHuoCatActivity screen = tap(index(), 0);
        click(screen, R.id.sort);
        pick(popup().getContentView(), R.id.left_cat, 0);
        assertEquals("小吃", text(screen, R.id.tv_sort));
        assertFalse(popup().isShowing());
        click(screen, R.id.nearby);
        assertFalse(popup().isShowing());
        one.stop(0);
    }

    @Test
    public void emptyBadAndFailedRepliesAreToldAndCloseTheProgress() throws Exception {
        // Entry 2 has no rows on the server, so the empty-data toast must show and the progress
        // dialog must close.
        tap(index(), 2);
        assertEquals("数据为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An unparseable body must produce the error toast and still close the progress dialog.
        HttpServer bad = serve("error");
        tap(index(), 0);
        assertTrue(ShadowToast.showedToast("出错了!"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped, each request fails and HttpInterface hands the screen an empty
        // body. The screen must then show an empty toast text, an empty list and neither popup.
        bad.stop(0);
        ShengHuoCatActivity screen = tap(index(), 0);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, screen.mListView.getAdapter().getCount());
        click(screen, R.id.sort);
        click(screen, R.id.nearby);
        assertNull(popup());
    }

    /** Points the app at a server that gives every request the same reply. */
    private static HttpServer serve(String reply) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the server
        // property.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Sets the same property that useServer sets, so the next test's setUp points the app back
        // at the StubServer.
        System.setProperty("server", "http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }
}
