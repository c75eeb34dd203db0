/*
 * Shows the content server's more-games page in the layout's WebView when a network is available,
 * or a no-network dialog otherwise.
 */
package com.doodlemobile.gamecenter.moregames;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.doodlemobile.gamecenter.PlatformConfig;
import com.doodlemobile.gamecenter.net.NetworkUtils;
import com.lantaren.sdw.monsterwar.R$id;
import com.lantaren.sdw.monsterwar.R$layout;

/**
 * The more-games page in a WebView; without a network it offers the network settings instead.
 */
public class MoreGamesActivity extends Activity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R$layout.dm_moregames_layout);

		// The check runs once in onCreate, so a network that comes back later does not load the
		// page until the activity is created again.
		if(NetworkUtils.isNetworkAvailable(this))
		{
			((WebView) findViewById(R$id.dm_moregames_webview)).loadUrl(PlatformConfig.contentServer + "/moregames");
		}
		else
		{
			// The dialog replaces the page load; the WebView is left empty.
			NetworkUtils.showNoNetworkDialog(this);
		}
	}
}
