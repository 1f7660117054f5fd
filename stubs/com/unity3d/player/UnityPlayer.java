package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player: the engine is not here. UnitySendMessage prints what Unity would
 * receive as object.method(message) on standard output and logs it under the tag "Unity".
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        System.out.println(line);
        Log.i("Unity", line);
    }
}
