/*
 * Runs on the background looper to prepare an ad. It fetches from the server once per request,
 * reloads the saved ad, checks the app with AppChecker and ensures an image is decoded. It then
 * posts MODE_APPS to ReadyHandler; any failed step returns without posting.
 */
package com.doodlemobile.gamecenter.fullscreen;

import static com.doodlemobile.gamecenter.fullscreen.FullScreenAd.instance;

import android.util.Log;

import com.doodlemobile.gamecenter.apps.AppChecker;
import com.doodlemobile.gamecenter.storage.GamePackages;
import com.doodlemobile.gamecenter.storage.GlobalPreferences;

final class FullScreenLoadTask implements Runnable
{
	private FullScreenAd owner;
	FullScreenLoadTask(final FullScreenAd ad)
	{
		this.owner = ad;
	}

	@Override
	public final void run()
	{
		try
		{
			if(owner.needsFetch)
			{
				owner.needsFetch = false;
				//try fetch from server!
				FullScreenImageLoader.fetchFeatureInfo();
			}
			
			// load the saved ad info
			instance.adInfo = GlobalPreferences.loadFullScreenGame();
			
			if(instance.adInfo == null)
			{
				//wait for next configration
				owner.needsFetch = true;
				return;
			}
			
			// The package name is the piece after the first '=' in the market URI.
			if(AppChecker.isAvailable(instance.activity, instance.adInfo.getMarketUri().split("=")[1]) == false)
			{
				return;
			}
			
			// An already decoded bitmap is reused, so the image is loaded only when none exists.
			if(FullScreenImageLoader.getBitmap() == null
					&& instance.imageLoader.loadImage(instance.activity, instance.adInfo.getImageUri()) == false)
			{
				Log.w("FullScreen", "fullscreen download fail!");
				return;
			}
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
			return;
		}

		owner.status = GamePackages.MODE_APPS;

		owner.readyHandler.sendEmptyMessage(owner.status);

		Log.i("FullScreen", "FullScreen is ready !");
	}
}
