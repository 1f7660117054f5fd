package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's BaseReq: a request that checks its own fields before it is sent. */
public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();
}
