package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory and its client, which also plays the WeChat app:
 * sendReq checks the request and logs (tag "WeChat") what it would send; WeChat's answer comes back
 * as intent extras written by BaseResp.toBundle, which handleIntent turns into the response.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Client(context, appId);
    }

    private static class Client implements IWXAPI {
        private final Context context;
        private String appId;

        Client(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        /**
         * The real client registers the app with WeChat; this stub only stores the id and always
         * returns true.
         */
        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Unlike the real OpenSDK client, which hands a valid request to the WeChat app, this stub
         * only logs it and returns true, so no answer ever follows.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!req.checkArgs()) {
                Log.w("WeChat", "sendReq: invalid " + req.getClass().getName());
                return false;
            }
            Log.i("WeChat", "sendReq for " + appId + ": " + req);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("wechat.resp.type")) {
                case 1:
                    resp = new SendAuth.Resp(extras);
                    break;
                case 2:
                    resp = new SendMessageToWX.Resp(extras);
                    break;
                case 5:
                    resp = new PayResp(extras);
                    break;
                default:
                    return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
