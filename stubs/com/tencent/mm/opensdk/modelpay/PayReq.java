package com.tencent.mm.opensdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Stand-in for the WeChat OpenSDK's PayReq: a signed prepay order for WeChat to pay. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public boolean checkArgs() {
        // packageValue may be empty here; the SDK's check also requires it.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(sign);
    }

    @Override
    public String toString() {
        return "pay appId=" + appId + " partnerId=" + partnerId + " prepayId=" + prepayId + " package=" + packageValue
                + " nonceStr=" + nonceStr + " timeStamp=" + timeStamp + " sign=" + sign;
    }
}
