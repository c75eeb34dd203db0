/*
 * Opens a system network settings screen, chosen by API level, when the dialog's Yes button is
 * pressed, and logs a warning if starting it throws.
 */
package com.doodlemobile.gamecenter.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener
{
	private Activity activity;
	
	OpenSettingsClickListener(final Activity act)
	{
		this.activity = act;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which)
	{
		try
		{
			Intent intent = null;
			// Build.VERSION.SDK is the API level as a string. Level 14 and above opens the main
			// settings, levels 10 to 13 the wireless settings action, and older versions name the
			// settings app's WirelessSettings component directly.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			}
			else if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			}
			else
			{
				intent = new Intent();
				final ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
				intent.setComponent(comp);
				intent.setAction("android.intent.action.VIEW");
			}

			activity.startActivity(intent);
		}
		catch (Exception anyError)
		{
			Log.w("DNetWorkStatus","open network settings failed, please check...");
			anyError.printStackTrace();
		}
	}
}
