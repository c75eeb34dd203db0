/*
 * Holds the SDK's shared static state: the package name that GameCenterSession.start fills in, an
 * in-memory list of tracked events, and the app version read back from GlobalPreferences.
 */
package com.doodlemobile.gamecenter;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.doodlemobile.gamecenter.storage.GlobalPreferences;

public final class GameCenter
{
	static String packageName = null;
	static final List<String> events = new ArrayList<String>();

	public static void trackEvent(final String category, final String action, final String label)
	{
		// Parts are joined with single spaces, so a session start is stored as the package name
		// followed by "Session Start".
		final String event = category + " " + action + " " + label;
		events.add(event);
		Log.i("GameCenter", "event: " + event);
	}

	public static String getPackageName()
	{
		return packageName;
	}

	public static int getVersion()
	{
		return GlobalPreferences.getAppVersionCode();
	}
}
