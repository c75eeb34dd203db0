/*
 * Downloads a URL's body into a byte array with Apache HttpClient, returning null on a non-200
 * status. If the first attempt throws and the URL does not start with "https", it retries once
 * through downloadImageAsHttp. Each attempt uses its own client and shuts down its connection
 * manager in finally.
 */
package com.doodlemobile.gamecenter.net;

import android.util.Log;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class ImageFetcher
{
	public static byte[] downloadImage(final String url)
	{
		HttpClient httpclient = null; 

		try
		{
			// create the client & send request
			httpclient = new DefaultHttpClient();

			final URI imageUri = new URI(url);
			// The URI is rebuilt from scheme, host, port, path and raw query, which drops any
			// fragment.
			final URI uri = URIUtils.createURI(imageUri.getScheme(),
					imageUri.getHost(), imageUri.getPort(), imageUri.getPath(),
					imageUri.getRawQuery(), null);

			final HttpGet httpRequest = new HttpGet(uri);
			final HttpResponse imageResponse = httpclient
					.execute(httpRequest);

			// A non-200 reply aborts the request and returns null with no retry; only exceptions
			// lead to the retry.
			if (imageResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				httpRequest.abort();

				Log.w("com.doodlemobile.gamecenter.net.FetchManager","getImageFromNet(url) failed... url = " + url);

				return null;
			}
			else
			{
				final HttpEntity imageEntity = imageResponse.getEntity();
				
				return EntityUtils.toByteArray(imageEntity);
			}
		}
		catch (Exception netError)
		{
			Log.w("ssc","getImageFromNet error" +netError.getMessage());
			// For an https URL the retry is skipped and null is returned.
			byte[] bytes = url.startsWith("https") ? null : downloadImageAsHttp(url);
			if(bytes==null || bytes.length==0){
				Log.w("com.doodlemobile.gamecenter.net.FetchManager","down url content failed... url = " + url);
			}
			return bytes;
		}
		finally
		{
			if (httpclient != null)
			{
				try
				{
					httpclient.getConnectionManager().shutdown();
				}
				catch (Exception ignore)
				{
					ignore.printStackTrace();
				}
			}
		}
	}
	
	private static byte[] downloadImageAsHttp(final String urlStr)
	{
		HttpClient httpclient = null; 

		try
		{
			// create the client & send request
			httpclient = new DefaultHttpClient();

			// replace changes every "https" in the string, not only the scheme. For the http URLs
			// passed here, it matters only if "https" appears elsewhere, such as in the path.
			String httpUrl = urlStr.replace("https", "http");
			final URI imageUri = new URI(httpUrl);
			final URI uri = URIUtils.createURI(imageUri.getScheme(),
					imageUri.getHost(), imageUri.getPort(), imageUri.getPath(),
					imageUri.getRawQuery(), null);

			final HttpGet httpRequest = new HttpGet(uri);
			final HttpResponse imageResponse = httpclient
					.execute(httpRequest);

			if (imageResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				httpRequest.abort();

				Log.w("com.doodlemobile.gamecenter.net.FetchManager","getImageFromNet(url) failed... url = " + httpUrl);

				return null;
			}
			else
			{
				final HttpEntity imageEntity = imageResponse.getEntity();
				
				return EntityUtils.toByteArray(imageEntity);
			}
		}
		catch (Exception netError)
		{
			Log.w("ssc","getImageFromNet error" +netError.getMessage());
			return null;
		}
		finally
		{
			if (httpclient != null)
			{
				try
				{
					httpclient.getConnectionManager().shutdown();
				}
				catch (Exception ignore)
				{
					ignore.printStackTrace();
				}
			}
		}
	}
}
