package com.doodlemobile.gamecenter.thread;

import android.os.HandlerThread;

/**
 * The SDK's one worker looper, started on first use.
 */
public final class BackgroundThread extends HandlerThread
{
	private static BackgroundThread instance = null;

	private BackgroundThread()
	{
		super("dmplatform");
	}

	/**
	 * Synchronized so that concurrent first calls create and start only one thread.
	 */
	public static synchronized BackgroundThread getInstance()
	{
		if(instance == null)
		{
			instance = new BackgroundThread();
			// Started before it is returned, so callers can ask for its looper at once.
			instance.start();
		}

		return instance;
	}
}
