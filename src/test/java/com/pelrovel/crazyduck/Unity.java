package com.pelrovel.crazyduck;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/** Unity's part in the tests: it launches MainActivity, names its object and reads what it heard. */
final class Unity {
    static final String OBJECT = "Game";

    static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.setUnityGameObjectName(OBJECT);
        return activity;
    }

    /** Each message Unity received, as "object.method(message)". */
    static List<String> heard() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The OnAdCallBack events of one type that Unity heard, as "func" or "func paramStr". */
    static List<String> adEvents(String type) throws JSONException {
        String callback = OBJECT + ".OnAdCallBack(";
        List<String> events = new ArrayList<>();
        for (String message : heard()) {
            if (message.startsWith(callback)) {
                JSONObject json = new JSONObject(message.substring(callback.length(), message.length() - 1));
                if (json.getString("type").equals(type)) {
                    String param = json.getString("paramStr");
                    events.add(json.getString("func") + (param.isEmpty() ? "" : " " + param));
                }
            }
        }
        return events;
    }

    static String last() {
        List<String> messages = heard();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Makes the calls on a game thread of their own, as Unity does, then lets the main looper run. */
    static void fromGameThread(Runnable calls) throws Exception {
        FutureTask<Void> task = new FutureTask<>(calls, null);
        new Thread(task, "UnityMain").start();
        task.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
