/*
 * Checks that install parameters and wake-up links reach Unity as a Game.OnGetShareParam JSON with
 * errCode, bindData and channelCode.
 */
package com.pelrovel.crazyduck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InstallDataTest {

    @Test
    public void installDataReachesUnityOnceItNamesItsObject() {
        // Drains queued work from earlier setup so that the null check on GameApplication.json
        // reflects no install data yet.
        Unity.idle();
        assertNull(GameApplication.json);
        Unity.launch();
        // The first launch names the object but hears nothing, because no install data exists at
        // that point.
        assertTrue(Unity.heard().isEmpty());

        System.setProperty("openinstall.channel", "ch7");
        System.setProperty("openinstall.data", "room=12");
        // The channel and data are given through system properties and are cleared in finally, so
        // later tests see none.
        try {
            ((GameApplication) RuntimeEnvironment.getApplication()).onCreate();
            Unity.idle();
        } finally {
            System.clearProperty("openinstall.channel");
            System.clearProperty("openinstall.data");
        }
        // The data found at onCreate is delivered only once a new launch names the Unity object.
        Unity.launch();
        assertEquals("Game.OnGetShareParam({\"errCode\":\"0\",\"bindData\":\"room=12\",\"channelCode\":\"ch7\"})",
                Unity.last());
    }

    @Test
    public void wakeUpLinkReachesUnity() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        controller.get().setUnityGameObjectName(Unity.OBJECT);
        // A wake-up link delivered through newIntent is expected to pass its channel and data
        // query values through unchanged.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("crazyduck://open?channel=ch7&data=room12")));
        Unity.idle();
        assertEquals("Game.OnGetShareParam({\"errCode\":\"0\",\"bindData\":\"room12\",\"channelCode\":\"ch7\"})",
                Unity.last());
    }
}
