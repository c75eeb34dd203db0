package com.doodlemobile.gamecenter.fullscreen;

import android.app.Activity;

/**
 * The game's handle on FullScreenAd: show, set inactive this time, destroy.
 */
public final class FullScreen
{
	public static void show(final Activity activity)
	{
		FullScreenAd.show(activity);
	}

	public static void setInactiveThisTime()
	{
		// Being inactive this time is expressed through FullScreenAd.markShown.
		FullScreenAd.markShown();
	}

	public static void destroy()
	{
		FullScreenAd.dismiss();
	}
}
