/*
 * A full-screen layout that reacts to a tap when the finger lifts, acting on where the tap lands.
 * A top-right region hides the overlay, and a lower-left region opens the ad's store link and then
 * hides it. The regions differ between landscape and portrait, and both are computed from the
 * display size passed in. Each tap in the store region is also reported to GameCenter tracking.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.GameCenter;

public final class AdOverlayView extends RelativeLayout
{
	private DisplayMetrics metrics = new DisplayMetrics();
	private AdInfo adInfo = null;
	private Context context = null;
	
	public AdOverlayView(final Context context, final DisplayMetrics metrics)
	{
		super(context, null);
		
		try
		{
			this.context = context;
			this.metrics = metrics;
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
	}

	public final void setAdInfo(final AdInfo adInfo)
	{
		this.adInfo = adInfo;
	}
	
	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			final boolean landscape = metrics.widthPixels > metrics.heightPixels;

			if(landscape)
			{
				// In landscape the close region is the rightmost tenth of the width within the top
				// fifth of the height. On a 1280x720 screen that is x above 1152 and y below 144.
				if(event.getX() > metrics.widthPixels * 9 / 10f
						&& event.getY() < metrics.heightPixels/5f)
				{
					this.setVisibility(View.GONE);
				}
				else if(event.getX() < metrics.widthPixels / 2f
						&& event.getX() > metrics.widthPixels / 6f
						&& event.getY() > metrics.heightPixels * 2/3f)
				{
					// Reached when the tap falls between one sixth and one half of the width and
					// below two thirds of the height. On 1280x720 that is x from about 213 to 640
					// and y above 480.
					try
					{
						final Uri uri = Uri.parse(adInfo.getMarketUri());
						
		                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		                
		                context.startActivity(intent);
						this.setVisibility(View.GONE);
					}
					catch (Exception ignore)
					{
						Toast.makeText(context, "Open Android Market Failed ... ", Toast.LENGTH_SHORT).show();
						ignore.printStackTrace();
					}
					
					// Runs after the try whether or not opening the store worked. The event label
					// is the piece after the first '=' in the market URI.
					GameCenter.trackEvent(adInfo.getMarketUri().split("=")[1], "Clicks", "FullScreen");
				}
			}
			else
			{
				// In portrait the close region is the right fifth of the width within the top
				// tenth of the height. The store region is the left half of the width within the
				// bottom fifth. On 720x1280 these are x above 576 with y below 128, and x below
				// 360 with y above 1024.
				if(event.getX() > metrics.widthPixels * 4/5f
						&& event.getY() < metrics.heightPixels/10f)
				{
					this.setVisibility(View.GONE);
				}
				else if(event.getX() < metrics.widthPixels / 2f
						&& event.getY() > metrics.heightPixels * 4/5f)
				{
					try
					{
						final Uri uri = Uri.parse(adInfo.getMarketUri());
		                
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		                context.startActivity(intent);
						this.setVisibility(View.GONE);
					}
					catch (Exception ignore)
					{
						Toast.makeText(context, "Open Android Market Failed ... ", Toast.LENGTH_SHORT).show();
						ignore.printStackTrace();
					}
					
					GameCenter.trackEvent(adInfo.getMarketUri().split("=")[1], "Clicks", "FullScreen");
				}
			}
		}
		
		// Returning true for every event consumes all touches, so views beneath the overlay get
		// none while it is attached.
		return true;
	}
}
