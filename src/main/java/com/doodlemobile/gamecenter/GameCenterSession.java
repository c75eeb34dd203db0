/*
 * Sets up the SDK's stored preferences and the app's package name and version when the game
 * starts, then records a session-start event; end records the matching session-end event.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.doodlemobile.gamecenter.storage.GlobalPreferences;

/**
 * SDK init at the game's start and session end at its stop.
 */
public final class GameCenterSession
{
	public static void start(final Activity activity)
	{
		// Constructed only for its side effect, before the static setters below are called.
		new GlobalPreferences(activity);

		try
		{
			final PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			GameCenter.packageName = info.packageName;
			GlobalPreferences.setAppVersionCode(info.versionCode);
			GlobalPreferences.setAppVersionName(info.versionName);
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}

		GameCenter.trackEvent(GameCenter.packageName, "Session", "Start");
	}

	public static void end()
	{
		GameCenter.trackEvent(GameCenter.packageName, "Session", "End");
	}
}
