/*
 * Caches app-wide settings in static fields. The constructor loads them from the private
 * ".dmgames_prefs" SharedPreferences file, and each setter writes one back with an immediate
 * commit. An instance must be built with a non-null Context before any setter, markNotFirstOpen or
 * loadFullScreenGame runs, because they all use the static context. Getters return only the cached
 * values.
 */
package com.doodlemobile.gamecenter.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.AdInfo;

import org.json.JSONObject;

/**
 * 全局设置组件.
 * 
 */
public final class GlobalPreferences {
	/* 上下文. */
	private static Context context = null;
	/* 是否第一次打开. */
	private static boolean firstOpen = true;
	/* feature请求地址. */
	private static String featureUrl = com.doodlemobile.gamecenter.PlatformConfig.contentServer + "/feature1";
	/* 游戏名称. */
	private static String gameName = null;
	/* 生成商名称. */
	private static String companyName = null;
	/* 图像链接. */
	private static String imageUri = null;
	/* 应用版本号. */
	private static Integer appVersionCode = -1;
	/* 应用版本名称. */
	private static String appVersionName = null;
	/* more game按钮cache时间. */
	private static long moreGamesCacheTime = -1;
	/* 全屏游戏. */
	private static AdInfo fullScreenGame = null;
	/* marketUri. */
	private static String marketUri = null;

	/**
	 * 构造函数.
	 * 
	 * @param ctx
	 *            上下文.
	 */
	public GlobalPreferences(Context ctx) {
		// With a null context nothing is loaded, and every field keeps its initial value.
		if (ctx == null) {
			Log.w("DGlobalPrefences", "context is null in DGlobalPrefences");
			return;
		}

		try {
			context = ctx;
			
			SharedPreferences prefs = context.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
			// An absent or true stored flag yields true for this run while the stored flag is
			// flipped to false at once. Later constructions, in this process or later ones,
			// therefore read false.
			firstOpen = prefs.getBoolean("isfirstopen", true);
			if (firstOpen)
				prefs.edit().putBoolean("isfirstopen", false).commit();
			// Recomputed here so it uses contentServer as it is at construction time, not at class
			// load.
			featureUrl = com.doodlemobile.gamecenter.PlatformConfig.contentServer + "/feature1";
			gameName = prefs.getString("gamename", null);
			companyName = prefs.getString("companyname", null);
			imageUri = prefs.getString("imageuri", null);
			marketUri = prefs.getString("marketuri", null);
			// -1 is the default for a version code or cache time that was never stored.
			appVersionCode = prefs.getInt("appversioncode", -1);
			appVersionName = prefs.getString("appversionname", null);
			moreGamesCacheTime = prefs.getLong("moregamescachetime", -1);
			// Storage is read only while fullScreenGame is still null, so an ad already held in
			// this process is kept.
			fullScreenGame = loadFullScreenGame();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 标记非第一次启动.
	 */
	public static void markNotFirstOpen() {
		SharedPreferences prefs = context.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
		firstOpen = false;
		prefs.edit().putBoolean("isfirstopen", firstOpen).commit();
	}

	/**
	 * 设置版本号.
	 * 
	 * @param versionCode
	 *            版本号.
	 */
	public static void setAppVersionCode(int versionCode) {
		SharedPreferences prefs = context.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
		appVersionCode = versionCode;
		prefs.edit().putInt("appversioncode", appVersionCode).commit();
	}

	/**
	 * 设置more game按钮cache时间.
	 * 
	 * @param time
	 *            more game按钮cache时间.
	 */
	public static void setMoreGamesCacheTime(long time) {
		SharedPreferences prefs = context.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
		moreGamesCacheTime = time;
		prefs.edit().putLong("moregamescachetime", moreGamesCacheTime).commit();
	}

	/**
	 * 设置全屏游戏.
	 * 
	 * @param fullScreenGame
	 *            全屏游戏.
	 */
	public static void setFullScreenGame(AdInfo fullScreenGame) {
		// A null argument is ignored, so the previous ad stays both in memory and in storage.
		if (fullScreenGame != null) {
			SharedPreferences prefs = context.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
			GlobalPreferences.fullScreenGame = fullScreenGame;
			// loadFullScreenGame parses this string as JSON with the keys fullscreengame_imageuri
			// and fullscreengame_marketuri, so the two formats must agree.
			prefs.edit().putString("fullscreengame", GlobalPreferences.fullScreenGame.toString()).commit();
		}
	}

	/**
	 * 设置应用版本名称.
	 * 
	 * @param versionName
	 *            应用版本名称.
	 */
	public static void setAppVersionName(String versionName) {
		SharedPreferences prefs = context.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
		appVersionName = versionName;
		prefs.edit().putString("appversionname", appVersionName).commit();
	}

	/**
	 * 是否第一次打开.
	 * 
	 * @return 是否第一次打开.
	 */
	public static boolean isFirstOpen() {
		return firstOpen;
	}

	/**
	 * 获取feature请求地址.
	 * 
	 * @return feature请求地址.
	 */
	public static String getFeatureUrl() {
		return featureUrl;
	}

	/**
	 * 获取版本号.
	 * 
	 * @return 版本号.
	 */
	public static int getAppVersionCode() {
		return appVersionCode;
	}

	/**
	 * 获取应用版本名称.
	 * 
	 * @return 应用版本名称.
	 */
	public static String getAppVersionName() {
		return appVersionName;
	}

	/**
	 * 获取more game按钮cache时间.
	 * 
	 * @return more game按钮cache时间.
	 */
	public static long getMoreGamesCacheTime() {
		return moreGamesCacheTime;
	}
	
	/**
	 * 加载全屏游戏.
	 * 
	 * @return 全屏游戏.
	 */
	public static AdInfo loadFullScreenGame() {
		try {
			if (fullScreenGame == null) {
				SharedPreferences prefs = context.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
				String strGame = prefs.getString("fullscreengame", null);

				if (strGame != null) {
					JSONObject json = new JSONObject(strGame);
					// getString throws if either key is missing. fullScreenGame is assigned only
					// after both keys are read, so it stays null in that case.
					String imageUri = json.getString("fullscreengame_imageuri");
					String marketUri = json.getString("fullscreengame_marketuri");
					fullScreenGame = new AdInfo(marketUri, imageUri);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return fullScreenGame;
	}
}
