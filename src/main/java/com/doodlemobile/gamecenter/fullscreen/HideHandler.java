package com.doodlemobile.gamecenter.fullscreen;

import android.os.Handler;
import android.os.Message;

final class HideHandler extends Handler
{
	@Override
	public final void handleMessage(final Message msg)
	{
		removeMessages(FullScreenAd.ONCLICK_APPS);
		FullScreenAd.dismiss();
	}
}
