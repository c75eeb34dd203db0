/*
 * Holds one full-screen ad as two strings: the store link to open and the image location to show.
 * It can also render them as a small JSON object with two keys.
 */
package com.doodlemobile.gamecenter.fullscreen;

import java.io.Serializable;

import org.json.JSONObject;

public final class AdInfo implements Serializable
{
	private String marketUri = null;
	private String imageUri = null;
	
	public AdInfo(final String marketUri, final String imageUri)
	{
		this.marketUri = marketUri;
		this.imageUri = imageUri;
	}
	
	public final String getMarketUri()
	{
		return marketUri;
	}
	
	public final String getImageUri()
	{
		return imageUri;
	}
	
	@Override
	public final String toString()
	{
		JSONObject ob = null;
		
		try
		{
			ob = new JSONObject();
			// If a URI is null, put drops that key, so the output simply leaves it out.
			ob.put("fullscreengame_imageuri", imageUri);
			ob.put("fullscreengame_marketuri", marketUri);
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
		
		return ob.toString();
	}
}
