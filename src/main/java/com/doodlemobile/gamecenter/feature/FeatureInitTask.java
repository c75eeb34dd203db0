/*
 * Runnable that runs FeatureHelper.execute on whichever thread invokes it.
 */
package com.doodlemobile.gamecenter.feature;

/**
 * 在线程中执行FeatureHelper的任务.
 * 
 */
final class FeatureInitTask implements Runnable {
	@Override
	public final void run() {
		FeatureHelper.execute();
	}
}
