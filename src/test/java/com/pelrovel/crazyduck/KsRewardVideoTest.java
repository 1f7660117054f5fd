/*
 * Drives KSMain's reward video directly: init, request by position id, idle so the queued load
 * answer runs, then show and dismiss, checking the type "20" events after each step.
 */
package com.pelrovel.crazyduck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelrovel.crazyduck.ks.KSMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KsRewardVideoTest {
    @Test
    public void rewardVideoLoadsShowsRewardsAndReloadsOnClose() throws Exception {
        Unity.launch();
        KSMain.initRewardVideo("90009", "CrazyDuck");
        KSMain.requestRewardVideo(90009001L);
        Unity.idle();
        assertEquals(List.of("onLoaded"), Unity.adEvents("20"));

        KSMain.showRewardVideo();
        Unity.idle();
        assertEquals(List.of("onLoaded", "onShow", "onVideoComplete", "onRewardVerify"), Unity.adEvents("20"));

        // Closing the video dialog is expected to report onClose and immediately load again, which
        // gives the trailing onLoaded.
        ShadowDialog.getLatestDialog().dismiss();
        Unity.idle();
        assertEquals(List.of("onLoaded", "onShow", "onVideoComplete", "onRewardVerify", "onClose", "onLoaded"), Unity.adEvents("20"));
    }

    @Test
    public void showWithNothingLoadedSendsNothing() throws Exception {
        Unity.launch();
        KSMain.initRewardVideo("90009", "CrazyDuck");
        // A position id of 0 is expected to produce no load answer at all, so the later show finds
        // nothing and opens no dialog.
        KSMain.requestRewardVideo(0);
        Unity.idle();
        KSMain.showRewardVideo();
        Unity.idle();
        assertEquals(List.of(), Unity.adEvents("20"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
