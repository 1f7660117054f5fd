/*
 * Shared static constants: WeChat app and merchant identifiers, message texts for WeChat
 * authorization, sharing and payment results, a random string length, a log tag, and two integer
 * flags (2 for authorization, 1 for payment) whose values differ so the two cases can be told
 * apart.
 */
package com.pelrovel.crazyduck;

public class Constants {
    //微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";        //应用ID
    public static final String WX_PAY_PARTNER_ID = "YOUR_WX_PAY_PARTNER_ID";        //商户号
    public static final String WX_PAY_PACKAGE = "Sign=WXPay";       //扩展字段
    public static final String ERR_CODE_SUCCESS = "授权成功";
    public static final String ERR_CODE_SHARE_SUCCESS = "分享成功";
    public static final String ERR_CODE_PAY_SUCCESS= "支付成功";
    public static final String ERR_CODE_PAY_COMMON= "支付失败";
    public static final String ERR_CODE_PAY_USER_CANCEL= "用户取消支付";
    public static final String ERR_CODE_CANCEL= "用户取消";
    public static final String ERR_CODE_DENY= "发送被拒绝";
    public static final String ERR_CODE_UNKNOWN= "未知错误，发送返回";


    public static final int RANDOM_STR_LENGTH = 32;

    public static final String LOG_TAG = "kill_virus";

    public static final int SDK_AUTH_FLAG = 2;
    public static final int SDK_PAY_FLAG = 1;
}
