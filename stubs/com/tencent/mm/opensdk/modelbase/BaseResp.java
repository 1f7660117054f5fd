package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer of a type with an error code. It
 * travels to the entry activities as intent extras in this stand-in's own format (toBundle).
 */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    protected BaseResp() {
    }

    protected BaseResp(Bundle b) {
        errCode = b.getInt("wechat.resp.errCode");
    }

    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt("wechat.resp.type", getType());
        b.putInt("wechat.resp.errCode", errCode);
    }
}
