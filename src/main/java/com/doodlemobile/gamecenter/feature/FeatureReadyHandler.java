/*
 * Handler bound to the supplied Looper that answers message 1 by sending message 2 to the
 * manager's view handler, asking it to refresh views; other messages are ignored.
 */
package com.doodlemobile.gamecenter.feature;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FeatureReadyHandler extends Handler {
	private FeatureManager manager;

	public FeatureReadyHandler(FeatureManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.manager.viewHandler.sendEmptyMessage(2);
		}
	}
}
