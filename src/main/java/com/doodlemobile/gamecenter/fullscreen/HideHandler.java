/*
 * Removes queued hide messages before dismissing, so a pending timed hide is cancelled once any
 * hide runs.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.os.Handler;
import android.os.Message;

final class HideHandler extends Handler
{
	@Override
	public final void handleMessage(final Message msg)
	{
		removeMessages(FullScreenAd.HIDE_MESSAGE);
		FullScreenAd.dismiss();
	}
}
