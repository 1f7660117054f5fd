/*
 * Tests WeChat login, shares, the multi-picture timeline share, WeChat Pay and Alipay through
 * MainActivity. Outgoing WeChat requests are read from the last "WeChat" log line through sent().
 * WeChat's answers are played back by building the entry activities with an intent that carries a
 * serialized BaseResp. Work finished on worker threads is collected with await, which keeps the
 * main looper running while it waits.
 */
package com.pelrovel.crazyduck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.pelrovel.crazyduck.wxapi.WXEntryActivity;
import com.pelrovel.crazyduck.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {

    /** WeChat's answer, opened as the entry activity the way the WeChat app opens it. */
    private static ActivityController<? extends Activity> wechat(Class<? extends Activity> entry, int type, int errCode,
                                                                 String code) {
        // Type 1 builds a login response, type 2 a share response and any other type a pay
        // response; only a login response carries a code.
        BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 2 ? new SendMessageToWX.Resp() : new PayResp();
        resp.errCode = errCode;
        if (type == 1) {
            ((SendAuth.Resp) resp).code = code;
        }
        Bundle b = new Bundle();
        // toBundle writes the response as WeChat's own extras, so the entry activity parses it as
        // it would a real answer.
        resp.toBundle(b);
        return Robolectric.buildActivity(entry, new Intent().putExtras(b)).setup();
    }

    /** What the WeChat stand-in last logged that it would send. */
    private static String sent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WeChat");
        // Gives "" when nothing has been logged, which the pay test uses to check that no request
        // was sent.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static void pay(MainActivity activity, String platform, String order) {
        // The seventh argument picks the platform: the tests pass "2" for WeChat Pay and "1" for
        // Alipay, with the order text fifth.
        activity.requestPay("1", "gems", "60 gems", "1", order, "", platform, "p1", "60", "1", "", "", "", "", "", "", "", "");
    }

    /** Waits for an answer from a worker thread, letting the main looper run meanwhile. */
    private static <T> T await(Callable<T> answer) throws Exception {
        // Tries up to 500 times at 10 ms, about 5 s, idling the looper on each pass; it returns
        // null if no answer comes.
        for (int i = 0; i < 500; i++) {
            Unity.idle();
            T value = answer.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void loginReachesUnityWithTheCodeOrTheCancel() {
        MainActivity activity = Unity.launch();
        activity.requestWXLogin();
        // Passing sent() as the message shows the actual request text if the check fails.
        assertTrue(sent(), sent().contains("login scope=snsapi_userinfo state="));

        wechat(WXEntryActivity.class, 1, BaseResp.ErrCode.ERR_OK, "CODE1");
        assertEquals("Game.OnWXLogin({\"errCode\":\"0\",\"code\":\"CODE1\"})", Unity.last());
        // The waiting dialog opened by the login request is expected to be closed once the answer
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        wechat(WXEntryActivity.class, 1, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("Game.OnWXLogin({\"errCode\":\"-2\",\"code\":\"\"})", Unity.last());
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

        // WeChat opens the entry screen anew in a process where the app has not set up its api.
        WXUtility.api = null;
        // No assertion follows: the test passes only if handling an answer and a new intent with
        // no api set up throws nothing.
        wechat(WXEntryActivity.class, 1, BaseResp.ErrCode.ERR_OK, "CODE2").newIntent(new Intent());
    }

    @Test
    public void sharesReachWeChatAndItsAnswerReachesUnity() throws Exception {
        MainActivity activity = Unity.launch();
        IWXAPI atLaunch = WXUtility.api;
        activity.InitWeChat();
        // InitWeChat is expected to replace the api created at launch with a new instance.
        assertNotSame(atLaunch, WXUtility.api);

        activity.ShareWebPage("https://example.com/duck", "Duck", "Play", "", false);
        assertTrue(sent(), sent().contains("scene=0 webpage https://example.com/duck title=Duck"));

        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.SharePictrue(png.getPath(), true, 60, 40, 32);
        // The true flag is expected to pick scene 1, and the regex requires a thumbnail of at
        // least one byte.
        assertTrue(sent(), sent().matches(".*share img\\d+ scene=1 image \\d+ bytes.* thumb=[1-9]\\d* bytes"));

        wechat(WXEntryActivity.class, 2, BaseResp.ErrCode.ERR_OK, null);
        assertEquals("Game.OnWXShare({\"errCode\":\"0\",\"tag\":\"Wechatshare\"})", Unity.last());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        wechat(WXEntryActivity.class, 2, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("Game.OnWXShare({\"errCode\":\"-2\",\"tag\":\"Wechatshare\"})", Unity.last());
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMutilPicNeedsWeChatThenOpensItsTimelineScreen() throws Exception {
        final MainActivity activity = Unity.launch();
        activity.ShareMutilPic(1, "Duck", "/sdcard/a.png", "", "", "", "", "");
        // Without the com.tencent.mm package installed, the share is expected to stop at a toast.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        activity.ShareMutilPic(1, "Duck", "/sdcard/a.png", "/sdcard/b.png", "", "", "", "");
        // The timeline screen is started from a worker thread, so the test polls for the started
        // intent.
        Intent shared = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shared.getComponent().getClassName());
        assertEquals("Duck", shared.getStringExtra("Kdescription"));
        // Only the two non-empty paths are expected among the stream extras.
        assertEquals(2, shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void weChatPaySendsTheOrderAndShowsWeChatsAnswer() {
        MainActivity activity = Unity.launch();
        // An answer that comes before InitPaySdk is kept and replayed by it.
        wechat(WXPayEntryActivity.class, 5, -2, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.InitPaySdk("wxpay1", "1900001");
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());

        // An order that is not JSON is expected to send nothing to WeChat.
        pay(activity, "2", "not an order");
        assertEquals("", sent());
        pay(activity, "2", "{\"prepayid\":\"wx201\",\"noncestr\":\"n1\",\"timestamp\":1700000000,\"sign\":\"s1\"}");
        // appId and partnerId come from InitPaySdk, the other fields from the order JSON, and the
        // package is always expected to be Sign=WXPay.
        assertTrue(sent(), sent().endsWith("pay appId=wxpay1 partnerId=1900001 prepayId=wx201 package=Sign=WXPay"
                + " nonceStr=n1 timeStamp=1700000000 sign=s1"));

        wechat(WXPayEntryActivity.class, 5, 0, null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliPayToastsUnpaidAndPaid() throws Exception {
        MainActivity activity = Unity.launch();
        pay(activity, "1", "app_id=1&biz_content=gems");
        assertEquals("支付失败", await(ShadowToast::getTextOfLatestToast));

        // Clears the earlier toast so that await waits for the new one instead of returning the
        // old text.
        ShadowToast.reset();
        PayTask.answerPaidForTest(true);
        try {
            pay(activity, "1", "app_id=1&biz_content=gems");
            assertEquals("支付成功", await(ShadowToast::getTextOfLatestToast));
        } finally {
            // The paid flag is static, so it is reset in finally to keep other tests on the unpaid
            // answer.
            PayTask.answerPaidForTest(false);
        }
    }
}
