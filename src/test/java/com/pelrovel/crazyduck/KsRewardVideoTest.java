package com.pelrovel.crazyduck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelrovel.crazyduck.ks.KSMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KsRewardVideoTest {
    private static final String KS = "Game.OnAdCallBack({\"type\":\"20\",\"func\":\"";

    /** The funcs of the Kuaishou (type "20") messages Unity heard. */
    private static List<String> heard() {
        List<String> funcs = new ArrayList<>();
        for (String message : Unity.heard()) {
            if (message.startsWith(KS)) {
                funcs.add(message.substring(KS.length(), message.indexOf('"', KS.length())));
            }
        }
        return funcs;
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndReloadsOnClose() {
        Unity.launch();
        KSMain.initRewardVideo("90009", "CrazyDuck");
        KSMain.requestRewardVideo(90009001L);
        Unity.idle();
        assertEquals(List.of("onLoaded"), heard());

        KSMain.showRewardVideo();
        Unity.idle();
        assertEquals(List.of("onLoaded", "onShow", "onVideoComplete", "onRewardVerify"), heard());

        ShadowDialog.getLatestDialog().dismiss();
        Unity.idle();
        assertEquals(List.of("onLoaded", "onShow", "onVideoComplete", "onRewardVerify", "onClose", "onLoaded"), heard());
    }

    @Test
    public void showWithNothingLoadedSendsNothing() {
        Unity.launch();
        KSMain.initRewardVideo("90009", "CrazyDuck");
        KSMain.requestRewardVideo(0);
        Unity.idle();
        KSMain.showRewardVideo();
        Unity.idle();
        assertEquals(List.of(), heard());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
