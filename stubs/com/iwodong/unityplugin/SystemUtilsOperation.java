package com.iwodong.unityplugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Stand-in for the iwodong Unity plug-in's system helpers.
 */
public class SystemUtilsOperation {
    /** The id of the named resource in the current activity's package, 0 when there is none. */
    public static int getResId(String name, String type) {
        Activity activity = UnityPlayer.currentActivity;
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
