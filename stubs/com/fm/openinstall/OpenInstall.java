package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * Stand-in for the OpenInstall SDK: no attribution service is asked. The install data comes from
 * the Java system properties "openinstall.channel" and "openinstall.data" (both unset: empty data);
 * a wake-up's channel and data are the query parameters "channel" and "data" of the intent's uri.
 * Answers come on the main thread.
 */
public class OpenInstall {
    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        final AppData data = new AppData(System.getProperty("openinstall.channel"), System.getProperty("openinstall.data"));
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(data));
    }

    public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || adapter == null) {
            return;
        }
        boolean query = uri.isHierarchical();
        final AppData data = new AppData(query ? uri.getQueryParameter("channel") : null,
                query ? uri.getQueryParameter("data") : null);
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(data));
    }
}
