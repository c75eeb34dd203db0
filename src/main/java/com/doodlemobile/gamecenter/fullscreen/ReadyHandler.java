/*
 * Runs on the background looper. When the load task reports MODE_APPS, an instance exists and
 * nothing is shown, it sends message 2 to CountdownHandler, passing control to that handler's
 * thread.
 */
package com.doodlemobile.gamecenter.fullscreen;

import static com.doodlemobile.gamecenter.fullscreen.FullScreenAd.countdownHandler;
import static com.doodlemobile.gamecenter.fullscreen.FullScreenAd.instance;
import static com.doodlemobile.gamecenter.fullscreen.FullScreenAd.shown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.doodlemobile.gamecenter.storage.GamePackages;

final class ReadyHandler extends Handler
{
	public ReadyHandler(final Looper looper)
	{
		super(looper);
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		try
		{
			if (msg.what == GamePackages.MODE_APPS
					&& instance != null
					&& shown == false)
			{
				countdownHandler.sendEmptyMessage(2);
			}
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
	}
}
