package com.iwodong.unityplugin;

import android.app.Activity;
import android.content.Intent;

import com.pelrovel.crazyduck.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iwodong Unity plug-in's photo picker: it tells Unity the picked image's uri, or
 * that the pick was cancelled.
 */
public class PhotoPicker {
    public static void onPickedResult(int requestCode, int resultCode, Intent data) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestCode", String.valueOf(requestCode));
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                json.put("errCode", "0");
                json.put("uri", data.getData().toString());
            } else {
                json.put("errCode", "1");
            }
        } catch (JSONException e) {
            return;
        }
        UnityPlayer.UnitySendMessage(MainActivity.getUnityGameobjectName(), "OnPickedPhoto", json.toString());
    }
}
