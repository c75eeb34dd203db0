/*
 * Receives the delayed message that CountdownHandler schedules and attaches the ad overlay. It
 * adds a full-size AdOverlayView with the bitmap as a fading-in image, then schedules a timed
 * hide. It shares instance, shown and hideHandler with the other handlers and repeats
 * CountdownHandler's display steps.
 */
package com.doodlemobile.gamecenter.fullscreen;

import static com.doodlemobile.gamecenter.fullscreen.FullScreenAd.hideHandler;
import static com.doodlemobile.gamecenter.fullscreen.FullScreenAd.instance;
import static com.doodlemobile.gamecenter.fullscreen.FullScreenAd.shown;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.doodlemobile.gamecenter.GameCenter;

final class ShowWhenReadyHandler extends Handler
{
	@Override
	public final void handleMessage(final Message msg)
	{
		try
		{
			// Displays only when the countdown is consumed and nothing is shown. If countingDown
			// is false but an overlay is shown, the middle branch re-posts every 50 ms. With
			// countingDown true and shown false, the message is dropped.
			if(instance != null && instance.countingDown == false
				&& shown == false)
			{
				try
				{
					if(instance != null && instance.activity != null
							&& instance.adInfo != null
							&& FullScreenImageLoader.getBitmap() != null)
					{
						instance.overlayView = new AdOverlayView(instance.activity, instance.metrics);
						instance.overlayView.setAdInfo(instance.adInfo);

						instance.overlayView.setVisibility(View.VISIBLE);
						
						instance.activity.addContentView(instance.overlayView, 
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

						ImageView image = new ImageView(instance.activity);
						
						image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
						image.setBackgroundDrawable(new BitmapDrawable(FullScreenImageLoader.getBitmap()));
						
						instance.overlayView.addView(image);
						// Once shown is set, ReadyHandler ignores further ready messages until a
						// new request clears it.
						shown = true;
						
						//add anim when show!
						final AlphaAnimation fadeIn = new AlphaAnimation(0, 1);

						fadeIn.setInterpolator( new AccelerateInterpolator( ) );
						fadeIn.setDuration( 250 );
						
						image.startAnimation(fadeIn);
						
						GameCenter.trackEvent(instance.adInfo.getMarketUri().split("=")[1], "Appear", "FullScreen");
						
						// Same 10-second fallback for a non-positive duration as in
						// CountdownHandler.
						instance.displaySeconds = instance.displaySeconds > 0 ? instance.displaySeconds : 10;
						
						hideHandler.sendEmptyMessageDelayed(FullScreenAd.HIDE_MESSAGE, instance.displaySeconds*1000);
					}
				}
				catch (OutOfMemoryError outOfMemory)
				{
					// On memory exhaustion the overlay is hidden rather than removed.
					instance.overlayView.setVisibility(View.GONE);
				}
				catch (Exception ignore)
				{
					ignore.printStackTrace();
				}
			}
			else if(instance != null && instance.countingDown == false)
			{
				// check again shortly
				sendEmptyMessageDelayed(0, 50);
			}
			else if(instance != null && shown == true)
			{
				// Reached with countingDown true while an overlay is already shown; the flag is
				// set to true again.
				instance.countingDown = true;
			}
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
	}
}
