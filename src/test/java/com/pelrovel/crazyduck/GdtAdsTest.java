/*
 * Exercises MainActivity's GDT ad methods under Robolectric, calling them as Unity would. Each
 * test launches the activity through Unity.launch and calls InitGDT before any ad call. It then
 * runs the Init, Show, Hide or reload methods, and drains the main looper with Unity.idle so that
 * queued ad answers run. Finally it compares the OnAdCallBack events Unity heard for one type
 * string: "8" for reward video, "5" for banner, "7" for interstitial and "6" for feed.
 */
package com.pelrovel.crazyduck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovel.crazyduck.gdt.GDTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {
    /**
     * Takes the newest child of the activity's container, since a shown banner or feed view is
     * expected to be added last.
     */
    private static View lastInContainer() {
        return MainActivity.container.getChildAt(MainActivity.container.getChildCount() - 1);
    }

    /**
     * Dialog content sits as the first child of android.R.id.content, so clicking this view clicks
     * the ad itself rather than the dialog frame.
     */
    private static View dialogContent(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initGdtKeepsTheAppIdForTheAds() {
        Unity.launch().InitGDT("1110001");
        assertEquals("1110001", GDTMain.appId);
    }

    @Test
    public void rewardVideoShowsTheFirstReadySlot() throws Exception {
        MainActivity activity = Unity.launch();
        activity.InitGDT("1110001");
        // The first slot has an empty id, so it is expected to fail with "empty posId" while the
        // other two slots each report onLoaded.
        activity.InitGDTRewardVideo("", "rv2", "rv3");
        Unity.idle();
        assertEquals(List.of("onVideoError empty posId", "onLoaded", "onLoaded"), Unity.adEvents("8"));

        // The number after onShow, onRewardVerify and onClose is expected to be 1, the second
        // slot, because slot 0 never loaded.
        activity.ShowGDTRewardVideo();
        Unity.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialogContent(dialog).performClick();
        dialog.dismiss();
        // The expected onLoaded before onVideoBarClick comes from the idle after the show, so the
        // shown slot is reloaded as soon as it is shown, not when it closes.
        Unity.idle();
        assertEquals(List.of("onVideoError empty posId", "onLoaded", "onLoaded", "onShow 1", "onVideoComplete",
                "onRewardVerify 1", "onLoaded", "onVideoBarClick", "onClose 1"), Unity.adEvents("8"));
    }

    @Test
    public void rewardVideoShowWithNothingLoadedSendsNothing() throws Exception {
        MainActivity activity = Unity.launch();
        activity.InitGDT("1110001");
        activity.InitGDTRewardVideo("rv1", "rv2", "rv3");
        // No idle has run before the show, so none of the three loads has answered yet; nothing is
        // shown and no dialog appears.
        activity.ShowGDTRewardVideo();
        Unity.idle();
        assertEquals(List.of("onLoaded", "onLoaded", "onLoaded"), Unity.adEvents("8"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerLoadsShowsAtTheBottomEdgeAndHides() throws Exception {
        MainActivity activity = Unity.launch();
        activity.InitGDT("1110001");
        activity.InitGDTBannerExpress("bn1");
        Unity.idle();
        activity.ShowGDTBanner(0, 900);
        View banner = lastInContainer();
        // The banner's bottom edge is expected at the y passed in: a banner 100 px tall shown at
        // 900 would get translationY 800.
        assertEquals(900f - banner.getLayoutParams().height, banner.getTranslationY(), 0.01f);
        banner.performClick();
        activity.HideGDTBanner();
        // Hiding is expected to detach the banner view; the later onLoaded comes only from
        // ReqNextGDTBanner.
        assertNull(banner.getParent());
        activity.ReqNextGDTBanner();
        Unity.idle();
        assertEquals(List.of("onLoaded", "onAdShow", "onAdClicked", "onLoaded"), Unity.adEvents("5"));
    }

    @Test
    public void interstitialShowsInADialogAndReloadsOnClose() throws Exception {
        MainActivity activity = Unity.launch();
        activity.InitGDT("1110001");
        activity.InitGDTInteractionExpress("it1");
        Unity.idle();
        activity.ShowGDTInteractionExpress();
        Unity.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialogContent(dialog).performClick();
        dialog.dismiss();
        Unity.idle();
        // Dismissing the dialog is expected to report onAdDismiss and then start a fresh load,
        // which gives the final onLoaded.
        assertEquals(List.of("onLoaded", "onAdShow", "onAdClicked", "onAdDismiss", "onLoaded"), Unity.adEvents("7"));
    }

    @Test
    public void feedShowsTheNextAdAtTheSpotAndHidesIt() throws Exception {
        MainActivity activity = Unity.launch();
        activity.InitGDT("1110001");
        // Two ads are requested, but a single onLoaded event is expected for the batch.
        activity.InitGDTFeed("fd1", 2);
        Unity.idle();
        activity.ShowGDTFeed(10, 20);
        Unity.idle();
        View first = lastInContainer();
        // The second argument becomes the view's translationY; the first, 10, is not checked here.
        assertEquals(20f, first.getTranslationY(), 0.01f);
        first.performClick();
        // A long click is expected to close the feed ad: it reports onAdDismiss and detaches the
        // view.
        first.performLongClick();
        assertNull(first.getParent());

        // The second ad from the batch is shown without another load or idle, and gives its own
        // onAdShow and onRenderSuccess.
        activity.ShowGDTFeed(0, 0);
        View second = lastInContainer();
        activity.HideGDTFeed();
        assertNull(second.getParent());
        activity.LoadGDTFeed();
        Unity.idle();
        assertEquals(List.of("onLoaded", "onAdShow", "onRenderSuccess", "onAdClicked", "onAdDismiss", "onAdShow",
                "onRenderSuccess", "onLoaded"), Unity.adEvents("6"));
    }

    @Test
    public void feedWithAnEmptyCodeIdSendsNoADWithTheMessage() throws Exception {
        // No InitGDT call is made first, and the empty code id alone is expected to produce onNoAD
        // with its message.
        Unity.launch().InitGDTFeed("", 1);
        Unity.idle();
        assertEquals(List.of("onNoAD empty posId"), Unity.adEvents("6"));
    }
}
