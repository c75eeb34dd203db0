package com.doodlemobile.gamecenter.feature;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import com.doodlemobile.gamecenter.FeatureView;
import com.doodlemobile.gamecenter.apps.AppChecker;
import com.doodlemobile.gamecenter.thread.BackgroundThread;

/**
 * Fetches the featured game in the background and has the feature views show it.
 */
public final class FeatureManager {
	static Context context = null;
	/* The featured game, once fetched. */
	public static FeatureInfo currentFeature = null;
	static Handler resultHandler = null;
	public static List<FeatureView> featureViews = new ArrayList<FeatureView>();

	int state = 0;
	Handler viewHandler = null;

	/**
	 * Starts the feature job. Must run on the main thread, where the views are refreshed.
	 * 
	 * @param ctx
	 *            context.
	 */
	public static void start(Context ctx) {
		context = ctx;
		FeatureManager manager = new FeatureManager();
		manager.viewHandler = new FeatureViewHandler(manager);
		resultHandler = new FeatureReadyHandler(manager, BackgroundThread.getInstance().getLooper());
		// Both tasks run in post order on the one worker looper, so the init task finishes before
		// the check starts.
		resultHandler.post(new FeatureInitTask());
		resultHandler.post(new FeatureCheckTask(manager));
	}

	static boolean isEnabled() {
		// True only once a feature with image bytes has been set.
		return currentFeature != null && currentFeature.data != null;
	}

	static boolean isInstalled(Context context, String marketUri) {
		return !AppChecker.isAvailable(context, marketUri.split("=")[1]);
	}
}
