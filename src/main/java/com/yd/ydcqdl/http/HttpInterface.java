package com.yd.ydcqdl.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yd.ydcqdl.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The backend's requests. Each is sent off the main thread to the server named by the setting
 * R.string.server (the system property "server" overrides it); the reply body reaches the handler
 * as a Message with the given what and the body under "msg", or "" when the request fails.
 */
public class HttpInterface {

    /** The list of an entry; sortid and classid are sent as the category and subcategory. */
    public static void getShengHuoCatList(Context context, Handler handler, int type, int what, String keyword, int page, int size,
            String id, String eventid, String sortid, String classid) {
        send(context, handler, what, "getShengHuoCatList", "type", type, "keyword", keyword, "page", page, "size", size, "id", id,
                "eventid", eventid, "catid", sortid, "sub", classid);
    }

    /** The provinces, each with its regions. */
    public static void getRegion(Context context, Handler handler, int type, int what) {
        send(context, handler, what, "getRegion", "type", type);
    }

    /** The categories, each with its subcategories ("catalog"); a non-empty catid keeps that one. */
    public static void getShengHuoCat(Context context, Handler handler, int type, int what, String catid) {
        send(context, handler, what, "getShengHuoCat", "type", type, "catid", catid);
    }

    /** The list of an entry filtered by category, subcategory and "province-region" area. */
    public static void getLife(Context context, Handler handler, int type, int what, String lat, String lng, String uid, String eventid,
            String catid, String sub, String area, String keyword, int page, int size, String id) {
        send(context, handler, what, "getLife", "type", type, "lat", lat, "lng", lng, "uid", uid, "eventid", eventid, "catid", catid,
                "sub", sub, "area", area, "keyword", keyword, "page", page, "size", size, "id", id);
    }

    /** params: name, value, name, value... */
    private static void send(Context context, final Handler handler, final int what, final String path, final Object... params) {
        final String server = System.getProperty("server", context.getString(R.string.server));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = "";
                try {
                    StringBuilder url = new StringBuilder(server).append(path).append('?');
                    for (int i = 0; i < params.length; i += 2) {
                        url.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8")).append('&');
                    }
                    try (InputStream in = new URL(url.toString()).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                        body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                    }
                } catch (Exception e) {
                    Log.w("http", path, e);
                }
                Message msg = handler.obtainMessage(what);
                Bundle bundle = new Bundle();
                bundle.putString("msg", body);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }, "http").start();
    }
}
