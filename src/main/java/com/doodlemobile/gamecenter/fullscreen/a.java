package com.doodlemobile.gamecenter.fullscreen;

import android.app.Activity;

/**
 * The game's handle on FullScreenAd: show, set inactive this time, destroy.
 */
public final class a
{
	public static void a(final Activity activity)
	{
		FullScreenAd.show(activity);
	}

	public static void c()
	{
		FullScreenAd.markShowing();
	}

	public static void d()
	{
		FullScreenAd.dismiss();
	}
}
