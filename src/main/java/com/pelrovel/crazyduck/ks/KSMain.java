/*
 * Static entry points that initialize the ad SDK with an app key and name, then forward load and
 * show requests to RewardVideo; a show only has effect after a load has stored an ad.
 */
package com.pelrovel.crazyduck.ks;

import android.app.Activity;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.pelrovel.crazyduck.MainActivity;

public class KSMain {
	public static Activity activity = null;

	/**
	 * 初始化快手广告SDK
	 */
	public static void initRewardVideo(String appKey, String appName) {
		KsAdSDK.init(MainActivity.app, new SdkConfig.Builder()
				.appId(appKey)
				.appName(appName)
				.showNotification(true) // 是否展示通知栏
				.debug(false) // 是否为debug模式
				.build());

	}

	// 加载广告
	public static void requestRewardVideo(long codeId) {
		RewardVideo.requestRewardAd(codeId);
	}

	// 显示新的激励视频广告
	public static void showRewardVideo() {
		RewardVideo.showAD();
	}

}
