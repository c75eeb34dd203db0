package com.doodlemobile.gamecenter.apps;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppChecker
{
	/**
	 * An app is available to promote while it is not installed.
	 */
	public static boolean isAvailable(final Context context, final String packageName)
	{
		// Only NameNotFoundException means not installed; any other exception reaches the caller.
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return false;
		}
		catch (PackageManager.NameNotFoundException notInstalled)
		{
			return true;
		}
	}
}
