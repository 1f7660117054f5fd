/*
 * Robolectric tests of MainActivity's CSJ ad calls. Each test launches the app and initializes the
 * SDK first, then checks the views and dialogs the ads produce and the events Unity receives.
 * Unity.adEvents picks events by the type tag each ad class sends, such as "4" for reward videos,
 * so each list follows one kind of ad.
 */
package com.pelrovel.crazyduck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovel.crazyduck.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CsjAdsTest {

    /**
     * InitCSJ runs before any other CSJ call; the reward video test then checks that TTMain's
     * default ad native is ready.
     */
    private static MainActivity launchWithCsj() {
        MainActivity activity = Unity.launch();
        activity.InitCSJ("app");
        return activity;
    }

    /**
     * The container's newest child, which is where banner and splash views are added.
     */
    private static View lastAdded() {
        return MainActivity.container.getChildAt(MainActivity.container.getChildCount() - 1);
    }

    @Test
    public void rewardVideoCachesShowsRewardsAndLoadsTheNextOnClose() throws Exception {
        MainActivity activity = launchWithCsj();
        assertNotNull(TTMain.getDefaultAdNative());
        // An empty code id gives a single onError, which leaves no load pending, so the second
        // init can load.
        activity.InitCSJRewardVideo(720, 1280, 2, "", "user");
        Unity.idle();
        assertEquals(List.of("onError 40006,invalid code id: empty"), Unity.adEvents("4"));

        activity.InitCSJRewardVideo(720, 1280, 2, "reward", "user");
        Unity.idle();
        // With a cache of two, one load follows the other, giving two onLoaded events.
        assertEquals(List.of("onError 40006,invalid code id: empty", "onLoaded", "onLoaded"), Unity.adEvents("4"));

        activity.ShowCSJRewardVideo();
        Unity.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView video = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The first video loaded is the one shown.
        assertEquals("reward #0", video.getText().toString());
        // Showing reports onShow, onVideoComplete and the reward. The click then reports
        // onVideoBarClick and the dismiss reports onClose, after which one more load refills the
        // cache, hence the final onLoaded.
        video.performClick();
        dialog.dismiss();
        Unity.idle();
        assertEquals(List.of("onError 40006,invalid code id: empty", "onLoaded", "onLoaded", "onShow",
                "onVideoComplete", "onRewardVerify true,0,",
                "onVideoBarClick", "onClose", "onLoaded"), Unity.adEvents("4"));
    }

    @Test
    public void bannerLoadsShowsClicksAndItsDislikeRemovesIt() throws Exception {
        MainActivity activity = launchWithCsj();
        activity.InitCSJBannerExpress("banner", 1, 600, 100);
        activity.ReqNextCSJBanner(600, 100);
        Unity.idle();
        // Shown twice before it reports its show, as to move it: the second call only moves it.
        Unity.fromGameThread(() -> {
            activity.ShowCSJBanner(0, 500);
            activity.ShowCSJBanner(0, 400);
        });
        TextView banner = (TextView) lastAdded();
        assertEquals("banner #0", banner.getText().toString());
        banner.performClick();
        // Expects one load, a render reporting the requested 600 by 100 size, one show and the
        // click.
        assertEquals(List.of("onLoaded", "onRenderSuccess 600.0,100.0", "onAdShow", "onAdClicked"), Unity.adEvents("1"));

        // A long click opens the banner's dislike dialog; picking its first word closes the dialog
        // and detaches the banner.
        banner.performLongClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) dislike.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        Unity.idle();
        assertFalse(dislike.isShowing());
        assertNull(banner.getParent());
    }

    @Test
    public void interactionAdShowsInADialogAndReloadsOnDismiss() throws Exception {
        MainActivity activity = launchWithCsj();
        activity.InitCSJInteractionExpress("inter", 480, 430);
        Unity.idle();
        activity.ShowCSJInteractionExpress();
        Unity.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        Unity.idle();
        // Dismissing the dialog reports onAdDismiss and starts a reload, whose render succeeds
        // again.
        assertEquals(List.of("onRenderSuccess", "", "onAdDismiss", "onRenderSuccess"), Unity.adEvents("3"));
    }

    @Test
    public void feedTakesItsLookShowsWithItsImageAndReportsClicks() throws Exception {
        MainActivity activity = launchWithCsj();
        activity.InitCSJFeed("feed", 2);
        Unity.idle();
        // The look is set before ShowCSJFeed so the shown ad uses it, e.g. the title color
        // "#FF0000" reads back as Color.RED and the image width reads back as 320.
        TTMain.setFeedTitle(30, "#FF0000");
        TTMain.setFeedTitleSize(600, 60);
        TTMain.setFeedDescription(20, "#00FF00");
        TTMain.setFeedDescriptionSize(600, 40);
        TTMain.setFeedCreativeBtnText(24, "#FFFFFF");
        TTMain.setFeedCreativeBtnBackground("#0000FF");
        TTMain.setFeedCreativeBtnSize(300, 80);
        TTMain.setFeedImageViewSize(320, 160);
        activity.ShowCSJFeed(0, 200);
        Unity.idle();

        TextView title = activity.findViewById(R.id.feed_large_img_title);
        assertEquals("feed #0", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        ImageView image = activity.findViewById(R.id.feed_large_imgview);
        assertNotNull(image.getDrawable());
        assertEquals(320, image.getLayoutParams().width);
        // Clicking the ad's view and then its button reports onAdClicked and then
        // onAdCreativeClick.
        lastAdded().performClick();
        activity.findViewById(R.id.feed_large_img_btn).performClick();
        assertEquals(List.of("", "onAdClicked", "onAdCreativeClick"), Unity.adEvents("2"));

        // The next ad, asked for from Unity's game thread while this one shows, takes its place.
        Unity.fromGameThread(() -> activity.ShowCSJFeed(0, 300));
        assertEquals("feed #1", title.getText().toString());

        // Hiding removes the feed's views from the activity.
        activity.HideCSJFeed();
        assertNull(activity.findViewById(R.id.feed_large_img_title));
    }

    @Test
    public void splashReadsItsSavedCodeIdShowsCountsDownAndTheRewardFlagIsReadOnce() throws Exception {
        MainActivity activity = launchWithCsj();
        // Saves "splash" under "app" as the code id that showSplash then reads.
        TTMain.savePref("app", "splash");
        TTMain.showSplash(activity);
        Unity.idle();
        TextView splash = (TextView) lastAdded();
        assertEquals("splash #0", splash.getText().toString());
        // One toast comes from showing the splash and a second one from clicking it.
        assertEquals(1, ShadowToast.shownToastCount());
        splash.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // Three seconds of main-looper time let the countdown finish and remove the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(splash.getParent());

        // The flag set here reads true the first time and false after that, because reading it
        // clears it.
        TTMain.setSplashAdReward();
        assertTrue(TTMain.isSplashAdRewardValid());
        assertFalse(TTMain.isSplashAdRewardValid());
    }
}
