/*
 * Handler that answers message 2 by calling refresh on each view in FeatureManager.featureViews,
 * in list order; any other message is ignored.
 */
package com.doodlemobile.gamecenter.feature;

import android.os.Handler;
import android.os.Message;

final class FeatureViewHandler extends Handler {
	private FeatureManager manager;

	FeatureViewHandler(FeatureManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			int n = FeatureManager.featureViews.size();
			for (int i = 0; i < n; i++) {
				FeatureManager.featureViews.get(i).refresh();
			}
			return;
		}
	}
}
