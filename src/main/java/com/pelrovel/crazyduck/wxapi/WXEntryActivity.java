/*
 * Receives WeChat SDK callbacks for login and share. Each intent, whether it starts the activity
 * or is delivered again, goes to WXUtility.api.handleIntent, which calls back onReq or onResp on
 * this activity. onResp branches on the response type, forwards the result code to WXUtility (plus
 * the auth code after a successful login), shows a toast and closes the activity. onCreate also
 * dismisses MainActivity's waiting indicator.
 */
package com.pelrovel.crazyduck.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelrovel.crazyduck.MainActivity;
import com.pelrovel.crazyduck.WXUtility;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState){
		
		System.out.println("WXEntryActivity------->onCreate:");
	
		super.onCreate(savedInstanceState);
    	
    	// The waiting indicator is cancelled whether or not the intent could be handled. Without
    	// api nothing can handle it, so the activity closes.
    	if (null==WXUtility.api)
    	{
    		MainActivity.cancelWaiting();
    		finish();
    	}
    	else
    	{
        	WXUtility.api.handleIntent(getIntent(), this);
        	MainActivity.cancelWaiting();
    	}
	}
	
	
	@Override
	public void onStop(){
		System.out.println("WXEntryActivity------->onStop:");
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		System.out.println("WXEntryActivity------->onDestroy:");
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		System.out.println("WXEntryActivity------->onNewIntent:");
		super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return the newest delivery rather
        // than the one the activity was created with.
        setIntent(intent);
        if (null != WXUtility.api)
        {
        	WXUtility.api.handleIntent(intent, this);
        }
    }

	@Override
	public void onReq(BaseReq req) 
	{        
		System.out.println("WXEntryActivity------->onReq:");
		
		// Incoming requests are not processed; the activity simply closes.
		finish();
    }			
	
	@Override
    public void onResp(BaseResp resp) 
	{	
        Log.d("kill_virus", "onResp type = " + resp.getType());
        Log.d("kill_virus", "onResp errCode = " + resp.errCode);
        
        String result;
        
        // Type 1 is treated as an auth response. It is cast to SendAuth.Resp and its code passed
        // on only when errCode is 0.
        if(resp.getType() == 1 && resp.errCode == 0)
        {
            SendAuth.Resp res = (SendAuth.Resp)resp;
            String wxCode = res.code;
            WXUtility.onLoginWX(resp.errCode, wxCode);
            Log.d("kill_virus", "onResp code = " + res.code);
            
            result = "授权成功";
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        }
        else if(resp.getType() == 1)
        {
        	switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "用户取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "发送被拒绝";
				break;
			default:
				result = "未知错误，发送返回";
				break;
			}
        	
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        	// A failed auth is still reported to WXUtility, with an empty code, so the login
        	// caller learns of the failure as well.
        	WXUtility.onLoginWX(resp.errCode, "");
        }
        else if(resp.getType() == 2)
        {
        	// Type 2 is treated as a share result. Its errCode is forwarded before the toast text
        	// is chosen, for success and failure alike.
        	WXUtility.onShareWX(resp.errCode, "Wechatshare");
        	
        	switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "分享成功";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "用户取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "发送被拒绝";
				break;
			default:
				result = "未知错误，发送返回";
				break;
			}
        	
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        }
        // Reached for every type, including types other than 1 and 2, which get no toast.
        finish();
    }
}
