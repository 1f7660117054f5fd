package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for the WeChat OpenSDK's SendAuth: the login request and WeChat's answer (type 1). */
public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public boolean checkArgs() {
            // Only an empty scope fails here; the SDK also rejects a scope or state longer than
            // 1024 characters.
            return !TextUtils.isEmpty(scope);
        }

        @Override
        public String toString() {
            return "login scope=" + scope + " state=" + state;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
        }

        public Resp(Bundle b) {
            super(b);
            code = b.getString("wechat.resp.code");
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("wechat.resp.code", code);
        }
    }
}
