/*
 * Small network helpers. One shows a Yes/No dialog that opens system settings or cancels; the
 * other reports whether the active network is available.
 */
package com.doodlemobile.gamecenter.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils
{
	public static void showNoNetworkDialog(final Activity activity)
	{
		if(activity != null)
		{
			try
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("No network").setMessage("Do you want to setup network?");
				// Yes opens settings through OpenSettingsClickListener bound to this activity.
				builder.setPositiveButton("Yes", new OpenSettingsClickListener(activity)).
				setNegativeButton("No", new CancelClickListener()).show();
			}
			catch (Exception ignore)
			{
				ignore.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns false for a null context, a missing connectivity service, no active network, or any
	 * exception. Otherwise it returns NetworkInfo.isAvailable.
	 */
	public static boolean isNetworkAvailable(final Context context)
	{
		boolean result = false;
		
		if(context == null)
		{
			result = false;
			return result;
		}
		
		try
		{
			final ConnectivityManager connectivity = (ConnectivityManager) context.
					getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (connectivity != null)
			{
				// get the active network info
				final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

				if(networkInfo != null)
				{
					result = networkInfo.isAvailable();
				}
			}
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}

		return result;
	}
}
