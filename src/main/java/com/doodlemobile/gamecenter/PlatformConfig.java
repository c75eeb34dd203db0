package com.doodlemobile.gamecenter;

public final class PlatformConfig
{
	/* 1 caches under .dmapps, anything else under .dmgames. */
	public static int platformType = 0;

	/* Base addresses of the ad servers; a run on this machine points them at its stand-in. */
	public static String featureServer = "http://feature.example:8080";
	/**
	 * No trailing slash: callers append paths such as "/moregames".
	 */
	public static String contentServer = "https://content.example";
}
