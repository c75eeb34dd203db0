/*
 * Dialog button listener that cancels its dialog; NetworkUtils uses it for the No button of the
 * network prompt.
 */
package com.doodlemobile.gamecenter.net;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which)
	{
		dialogInterface.cancel();
	}
}
