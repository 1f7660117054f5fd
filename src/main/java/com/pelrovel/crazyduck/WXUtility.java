package com.pelrovel.crazyduck;

import android.content.Context;
import android.util.Log;

import com.pelrovel.crazyduck.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * WeChat login, share and pay glue. api serves login and share for Constants.WX_APP_ID; payApi
 * serves pay for the app id that Unity gives InitPaySdk.
 */
public class WXUtility {
    public static IWXAPI api = null;
    public static IWXAPI payApi = null;

    public static void wxInit(Context context) {
        api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
        api.registerApp(Constants.WX_APP_ID);
    }

    public static void wxReInit(Context context) {
        wxInit(context);
    }

    public static void PayInit(MainActivity activity) {
        payApi = WXAPIFactory.createWXAPI(activity, activity.wxAppId);
        payApi.registerApp(activity.wxAppId);
        // Replays a pay answer that arrived before payApi was set.
        WXPayEntryActivity.InitHandle();
    }

    public static void wxLoginImpl() {
        final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder state = new StringBuilder();
        for (int i = 0; i < Constants.RANDOM_STR_LENGTH; i++) {
            state.append(chars.charAt(random.nextInt(chars.length())));
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state.toString();
        api.sendReq(req);
    }

    /**
     * order is the game server's signed prepay order as JSON: prepayid, noncestr, timestamp, sign.
     * An order that can't be read is logged and nothing is sent.
     */
    public static void weChatPay(String order) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(order);
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, "weChatPay: unreadable order " + order, e);
            return;
        }
        req.appId = MainActivity.app.wxAppId;
        req.partnerId = MainActivity.app.wxPartner;
        req.packageValue = Constants.WX_PAY_PACKAGE;
        payApi.sendReq(req);
    }

    public static void onLoginWX(int errCode, String code) {
        callUnity("OnWXLogin", errCode, "code", code);
    }

    public static void onShareWX(int errCode, String tag) {
        callUnity("OnWXShare", errCode, "tag", tag);
    }

    private static void callUnity(String func, int errCode, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", String.valueOf(errCode));
            json.put(key, value);
        } catch (Exception e) {
        }
        MainActivity.app.callUnityFunc(func, json.toString());
    }
}
