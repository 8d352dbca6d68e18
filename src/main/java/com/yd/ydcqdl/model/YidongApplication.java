package com.yd.ydcqdl.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.yd.ydcqdl.R;

import java.io.InputStream;
import java.net.URL;

public class YidongApplication extends Application {
    public static YidongApplication App;
    /** Last known position; nothing locates the device here, so both stay 0. */
    public static double currentLatitude;
    public static double currentLongitude;

    @Override
    public void onCreate() {
        super.onCreate();
        App = this;
    }

    /** The theme colour setting; its last 7 characters are "#RRGGBB". */
    public String getColor() {
        return getString(R.string.theme_color);
    }

    /** The signed-in user's id. No sign-in service is part of this app, so nobody is signed in. */
    public String getUid() {
        return "";
    }

    public static class AsyncImageLoader {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        /** Loads the image at url off the main thread and sets it on view; a failed load sets nothing. */
        public static void ShowView(final String url, final ImageView view) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.w("image", url, e);
                    }
                }
            }).start();
        }
    }
}
