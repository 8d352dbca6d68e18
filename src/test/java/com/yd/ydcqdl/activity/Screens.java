package com.yd.ydcqdl.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yd.ydcqdl.R;
import com.yd.ydcqdl.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Opens the screens as the app does, against the stand-in server, and reads what they show. */
class Screens {
    static StubServer server;

    /** Starts the stand-in server once and points the app at it. */
    static void useServer() throws Exception {
        if (server == null) {
            server = new StubServer(0);
        }
        System.setProperty("server", server.url());
    }

    static LoadingActivity index() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** Taps entry i of the grid and opens the screen that the tap asks for, its replies in. */
    static ShengHuoCatActivity tap(Activity from, int i) throws InterruptedException {
        GridView grid = (GridView) from.findViewById(R.id.gd);
        grid.getAdapter().getView(i, null, grid).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        ShengHuoCatActivity screen = Robolectric.buildActivity(ShengHuoCatActivity.class, next).setup().get();
        settle();
        return screen;
    }

    /** Waits for every request to finish, then hands its reply to the screen. */
    static void settle() throws InterruptedException {
        for (boolean busy = true; busy; Thread.sleep(20)) {
            busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                busy |= t.getName().equals("http");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        settle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The rows of a list as they read. */
    static List<String> rows(View root, int id) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    static void pick(View root, int id, int position) throws InterruptedException {
        ListView list = (ListView) root.findViewById(id);
        list.performItemClick(null, position, position);
        settle();
    }
}
