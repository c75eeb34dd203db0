package com.doodlemobile.gamecenter.d;

import com.doodlemobile.gamecenter.fullscreen.FullScreenAd;

/**
 * Tells the game whether the full-screen ad is up over it.
 */
public final class a
{
	public static boolean a()
	{
		return FullScreenAd.isOverlayVisible();
	}
}
