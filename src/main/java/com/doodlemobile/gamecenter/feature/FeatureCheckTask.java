/*
 * Runnable that, when features are enabled and the current feature's market entry is not
 * installed, sets the manager's state to 1, then posts the manager's state to the result handler.
 */
package com.doodlemobile.gamecenter.feature;

/**
 * 检查当前feature的状态并发送结果.
 */
final class FeatureCheckTask implements Runnable {
	private FeatureManager manager;

	/**
	 * 执行检查任务.
	 */
	@Override
	public final void run() {
		if (FeatureManager.isEnabled()) {
			if (!FeatureManager.isInstalled(FeatureManager.context, FeatureManager.currentFeature.marketUri)) {
				manager.state = 1;
			}
		}

		FeatureManager.resultHandler.sendEmptyMessage(manager.state);
	}

	FeatureCheckTask(FeatureManager manager) {
		this.manager = manager;
	}
}
