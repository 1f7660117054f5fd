/*
 * Receives payment results from the WeChat SDK through WXUtility.payApi, shows a toast for each
 * outcome and then closes. The latest intent and the activity are kept in static fields so that
 * InitHandle can replay that intent into the same handler later.
 */
package com.pelrovel.crazyduck.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelrovel.crazyduck.WXUtility;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Static so that InitHandle, which has no instance, can reach the last activity; it is
	 * refreshed on each create and each new intent.
	 */
	static IWXAPIEventHandler handle = null;
	/**
	 * The most recent intent delivered to this activity, kept for InitHandle to replay.
	 */
	static Intent saveIntent = null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle = this;
        saveIntent = getIntent();
        if (null != WXUtility.payApi)
        {
        	WXUtility.payApi.handleIntent(getIntent(), this);
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		saveIntent = intent;
		handle = this;
        setIntent(intent);
        if (null != WXUtility.payApi)
        {
        	WXUtility.payApi.handleIntent(intent, this);
        }
    }
	
	/**
	 * Runs handleIntent again on the saved intent with the saved handler; it does nothing when
	 * payApi is null.
	 */
	public static void InitHandle()
	{
		if (null != WXUtility.payApi)
		{
	        Log.d("kill_virus", "InitHandle, errCode = ");
			WXUtility.payApi.handleIntent(saveIntent, handle);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) 
	{
		// Only type 5 responses get a toast; every other type just closes the activity.
		if(resp.getType() == 5 )
		{
	    	switch (resp.errCode) {
	    	case BaseResp.ErrCode.ERR_USER_CANCEL:
	    		Toast.makeText(this, "用户取消支付", Toast.LENGTH_LONG).show();
				break;
	    	case -1:
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
	    		break;
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(this, "未知错误，发送返回", Toast.LENGTH_LONG).show();
				break;
			}
		}
		
		finish();
	}
}
