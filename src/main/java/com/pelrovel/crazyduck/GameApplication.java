/*
 * Application subclass that sets up third-party SDKs when each process starts. The ad SDK is set
 * up in every process. Only the main process sets up OpenInstall and asks it for install data.
 * When that data arrives, it is copied into the static json object for other code to read.
 */
package com.pelrovel.crazyduck;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONObject;

public class GameApplication extends Application {

    /**
     * Stays null until the install callback gets non-empty data, so readers must check for null.
     */
    public static JSONObject json = null;
    private Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this.getApplicationContext();

        // This runs before the main-process check, so the ad SDK is set up in every process of the
        // app.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_AD_APP_ID")
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("疯狂合体鸭")
                        .titleBarTheme(1)   //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build());

        // onCreate runs once for each process, so this guard keeps OpenInstall to the process
        // named after the package.
        if(isMainProcess()){
            //初始化OpenInstall
            OpenInstall.init(this);
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    // Missing or empty install data leaves json unchanged.
                    if (appData==null || appData.isEmpty()) {
                        return;
                    }

                    //获取自定义渠道数据
                    String channelCode = appData.getChannel();
                    String bindData = appData.getData();

                    // errCode is stored as the string "0", next to the bind data and channel code.
                    json = new JSONObject();
                    try {
                        Log.d("onCreate OpenInstall", "bindData : bindData = " + bindData);
                        json.put("errCode", "0");
                        json.put("bindData", bindData);
                        json.put("channelCode", channelCode);
                    } catch(Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * The process whose name equals the package name counts as main. For package "a.b", the
     * process "a.b" gives true and "a.b:push" gives false.
     */
    public boolean isMainProcess(){
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid){
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        // Reached when the current pid is not among the running processes that were returned.
        return false;
    }

}
