/*
 * Drives the app under Robolectric after useServer(): it prints the rows of the launch screen's
 * R.id.gd grid, taps position 0 there, and then prints the opened screen's titleName, its three
 * tab labels and the rows of its R.id.listview.
 */
package com.yd.ydcqdl.activity;

import static com.yd.ydcqdl.activity.Screens.*;

import com.yd.ydcqdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the stand-in server and the app from its launcher, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        useServer();
        LoadingActivity index = index();
        System.out.println("Index: " + rows(index.getWindow().getDecorView(), R.id.gd));
        ShengHuoCatActivity screen = tap(index, 0);
        System.out.println("Tapped " + screen.titleName + ": tabs " + text(screen, R.id.tv_nearby) + " | " + text(screen, R.id.tv_sort)
                + " | " + text(screen, R.id.tv_rank));
        // A row's text can span several lines; replacing each newline with " - " keeps every row
        // on one printed line.
        for (String row : rows(screen.getWindow().getDecorView(), R.id.listview)) {
            System.out.println("  " + row.replace("\n", " - "));
        }
    }
}
