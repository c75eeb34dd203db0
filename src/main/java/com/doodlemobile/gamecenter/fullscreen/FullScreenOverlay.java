package com.doodlemobile.gamecenter.fullscreen;

/**
 * Tells the game whether the full-screen ad is up over it.
 */
public final class FullScreenOverlay
{
	public static boolean isVisible()
	{
		// Holds no state; each call asks FullScreenAd.
		return FullScreenAd.isOverlayVisible();
	}
}
