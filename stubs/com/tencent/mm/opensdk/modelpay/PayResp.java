package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for the WeChat OpenSDK's PayResp: WeChat's answer to a payment (type 5). */
public class PayResp extends BaseResp {
    public PayResp() {
    }

    public PayResp(Bundle b) {
        super(b);
    }

    @Override
    public int getType() {
        return 5;
    }
}
