/*
 * Robolectric tests of the index and the way back to it. Before each test, setUp runs useServer,
 * which points the app at the StubServer. The tests check that the grid lists the three configured
 * entries and that a tap opens the category screen with that entry's id and rows. They also check
 * that a tap in that screen's strip switches entry, and that both the back button and the back key
 * return to the index.
 */
package com.yd.ydcqdl.activity;

import static com.yd.ydcqdl.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.yd.ydcqdl.R;
import com.yd.ydcqdl.beans.CustomerNavigationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void setUp() throws Exception {
        useServer();
    }

    @Test
    public void indexListsTheEntriesAndATapOpensItsList() throws Exception {
        LoadingActivity index = index();
        GridView grid = (GridView) index.findViewById(R.id.gd);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("美食", ((CustomerNavigationBean) grid.getAdapter().getItem(0)).getName());
        // Tapping entry 1 must put its id "2" in the Intent and load the two rows the server holds
        // for that entry.
        ShengHuoCatActivity screen = tap(index, 1);
        assertEquals("2", screen.getIntent().getStringExtra("eventid"));
        assertEquals("休闲", screen.currentNavigation.getName());
        assertEquals(Arrays.asList("金陵足道\n南京中山路9号", "羊城养生馆\n广州北京路6号"), rows(screen.getWindow().getDecorView(), R.id.listview));
    }

    @Test
    public void aTapInTheStripOpensThatEntrysList() throws Exception {
        ShengHuoCatActivity first = tap(index(), 0);
        // A tap in the first screen's strip must open a second screen on entry 1, with its name,
        // its index and its two rows.
        ShengHuoCatActivity second = tap(first, 1);
        assertEquals("休闲", second.titleName);
        assertEquals(1, second.clickedIndex);
        assertEquals(2, second.mListView.getAdapter().getCount());
    }

    @Test
    public void backButtonAndKeyReturnToTheIndex() throws Exception {
        // Way 0 clicks the on-screen back view and way 1 sends the back key. Each must start the
        // index with CLEAR_TOP and leave the screen finishing.
        for (int way = 0; way < 2; way++) {
            ShengHuoCatActivity screen = tap(index(), 0);
            if (way == 0) {
                screen.findViewById(R.id.back).performClick();
            } else {
                screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(screen.isFinishing());
        }
    }
}
