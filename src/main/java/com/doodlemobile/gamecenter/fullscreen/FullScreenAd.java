/*
 * Entry point and shared state for the full-screen ad. show or showLong records a request time,
 * resets the single static instance and posts a load task to a background looper. The load task
 * fetches the ad data and image. ReadyHandler, CountdownHandler and ShowWhenReadyHandler then pass
 * messages until the overlay is attached, and HideHandler later calls dismiss. These classes read
 * and write the package-visible static and instance fields here directly, using them as shared
 * memory.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.doodlemobile.gamecenter.net.NetworkUtils;
import com.doodlemobile.gamecenter.storage.GamePackages;
import com.doodlemobile.gamecenter.thread.BackgroundThread;

public final class FullScreenAd
{
	/**
	 * Message code for hide requests; HideHandler removes any queued copies before dismissing.
	 */
	static final int HIDE_MESSAGE = 12321;
	
	/**
	 * Time of the latest show request in milliseconds, the base for CountdownHandler's
	 * remaining-wait calculation.
	 */
	static long lastShowTime = 0;

	/**
	 * Set once an overlay is attached, and cleared by a new request or by dismiss. ReadyHandler
	 * and ShowWhenReadyHandler check it before showing.
	 */
	static boolean shown = false;
	static FullScreenAd instance = null;

	/**
	 * Created when this class loads, so these handlers bind to the looper of the thread that first
	 * uses FullScreenAd.
	 */
	static Handler countdownHandler = new CountdownHandler();
	static Handler showWhenReadyHandler = new ShowWhenReadyHandler();
	static Handler hideHandler = new HideHandler();
	
	int displaySeconds = 10;
	
	Activity activity = null;
	FullScreenImageLoader imageLoader = null;
	AdInfo adInfo = null;
	
	AdOverlayView overlayView = null;
	DisplayMetrics metrics = null;
	
	int countdownSeconds = 5;
	boolean countingDown = false;
	/**
	 * When true, the next load task contacts the server before reading the saved ad.
	 */
	boolean needsFetch = true;
	
	private boolean landscape = false;
	
	private Context context = null;
	
	int status = GamePackages.MODE_GAMES;
	
	ReadyHandler readyHandler = null;

	public static void show(final Context context)
	{
		startShowing(context, 10);
	}
	
	public static void showLong(final Context context)
	{
		startShowing(context, 30);
	}
	
	/**
	 * Does nothing but log a warning when no network is available. The context is cast to
	 * Activity, so a non-Activity context throws after the instance exists, and the catch below
	 * swallows it.
	 */
	private static void startShowing(final Context context, final int displaySeconds)
	{
		if(NetworkUtils.isNetworkAvailable(context))
		{
			lastShowTime = System.currentTimeMillis();
			shown = false;
			
			try
			{
				if(instance == null)
				{
					instance = new FullScreenAd();
					instance.imageLoader = new FullScreenImageLoader(context);
				}
				
				if(instance != null)
				{
					instance.displaySeconds = displaySeconds;
					instance.countingDown = true;
					// Every request replaces the field default of 5 with a 1-second countdown and
					// forces a new server fetch.
					instance.countdownSeconds = 1;
					instance.needsFetch = true;
					instance.activity = (Activity)context;
					
					try
					{
						final DisplayMetrics metrics = new DisplayMetrics();
						
						instance.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
						
						instance.landscape = metrics.widthPixels > metrics.heightPixels;
						instance.metrics = metrics;
					}
					catch (Exception ignore)
					{
						ignore.printStackTrace();
					}
					
					final BackgroundThread backgroundThread = BackgroundThread.getInstance();
					// A new ReadyHandler on the background looper is made per request. Both the
					// load task and its ready message therefore run off the calling thread.
					instance.readyHandler = new ReadyHandler(backgroundThread.getLooper());
					instance.readyHandler.post(new FullScreenLoadTask(instance));
				}
			}
			catch (Exception ignore)
			{
				ignore.printStackTrace();
			}
		}
		else
		{
			Log.w("FullScreen", "no network to download fullscreen image");
		}
	}
	
	public static boolean isShown()
	{
		return shown;
	}
	
	public static boolean isOverlayVisible()
	{
		return instance != null && instance.overlayView != null
				&& instance.overlayView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Consumes the back key only while the overlay is visible, posting a hide message rather than
	 * hiding directly. Otherwise it returns false so the caller handles the key.
	 */
	public static boolean handleBackKey(final int keyCode)
	{
		try
		{
			if(keyCode == KeyEvent.KEYCODE_BACK
					&& instance != null
					&& instance.overlayView != null
					&& instance.overlayView.getVisibility() == View.VISIBLE)
			{
				hideHandler.sendEmptyMessage(HIDE_MESSAGE);
				
				return true;
			}
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
		
		return false;
	}
	
	public static boolean isLandscape()
	{
		// Throws NullPointerException if no show request has created the instance yet;
		// fetchFeatureInfo calls this inside its own catch.
		return FullScreenAd.instance.landscape;
	}
	
	public static void markShown()
	{
		shown = true;
	}
	
	/**
	 * Hides any overlay and drops the instance, so the next request builds a fresh one with a new
	 * loader. The decoded bitmap stays in FullScreenImageLoader's static field.
	 */
	public static void dismiss()
	{
		try
		{
			shown = false;
			
			if(instance != null && instance.overlayView != null
					&& instance.overlayView.getVisibility() == View.VISIBLE)
			{
				instance.overlayView.setVisibility(View.GONE);
				instance = null;
				System.gc();
			}
			else if(instance != null && instance.overlayView != null)
			{
				instance.overlayView.setVisibility(View.GONE);
				instance = null;
				System.gc();
			}
			else if(instance != null)
			{
				instance = null;
				System.gc();
			}
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
	}
}
