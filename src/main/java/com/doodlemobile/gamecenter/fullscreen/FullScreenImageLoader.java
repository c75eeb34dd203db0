/*
 * Gets the full-screen ad's data and image. fetchFeatureInfo posts a request with an encrypted API
 * name to the feature server and decrypts the JSON reply. It stores the first advertised app in
 * GlobalPreferences only when that app differs from the saved one. loadImage looks for the image
 * bytes on the SD card, then in internal files, and downloads them only when both miss. It caches
 * the download and decodes it into a static bitmap that the display handlers read through
 * getBitmap.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

import com.doodlemobile.gamecenter.GameCenter;
import com.doodlemobile.gamecenter.net.ImageFetcher;
import com.doodlemobile.gamecenter.storage.DesCipher;
import com.doodlemobile.gamecenter.storage.GamePackages;
import com.doodlemobile.gamecenter.storage.GlobalPreferences;
import com.doodlemobile.gamecenter.storage.InternalFiles;
import com.doodlemobile.gamecenter.storage.KeyEncoder;
import com.doodlemobile.gamecenter.storage.SdCardStorage;

public final class FullScreenImageLoader
{
	private Context context = null;
	
	/**
	 * Static, so the last image is shared by all loader objects and survives FullScreenAd.dismiss.
	 * getBitmap returns null until loadImage has decoded something.
	 */
	private static byte[] imageBytes = null;
	private static Bitmap bitmap = null;
	
	public FullScreenImageLoader(final Context context)
	{
		this.context = context;
	}

	public static Bitmap getBitmap()
	{
		return bitmap;
	}
	
	/**
	 * Returns MODE_APPS only when the server answered with code MODE_APPS and the stored ad was
	 * absent or different. Any other reply, or an exception in the network, decryption or parsing
	 * steps, yields MODE_GAMES.
	 */
	public static int fetchFeatureInfo()
	{
		int returnMode = GamePackages.MODE_GAMES;
		
		try
		{
			final BasicHttpParams httpParams = new BasicHttpParams();
			// Connecting and reading each time out after 20 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
	        final HttpClient httpclient = new DefaultHttpClient(httpParams);
	        
	       final HttpPost httpPost = new HttpPost(com.doodlemobile.gamecenter.PlatformConfig.featureServer + "/feature_server_v3/featurescreen");

			final List<NameValuePair> params = new ArrayList<NameValuePair>(1);

			// The form has three fields: the encrypted API name, the package name with a trailing
			// '=', and the app version as text.
			String api = DesCipher.encrypt("DownloadScreenImageAPI");
    		params.add(new BasicNameValuePair("api", api));
    		String pi = GameCenter.getPackageName() + "=";
    		params.add(new BasicNameValuePair("pi", pi));
    		String ve = GameCenter.getVersion() + "";
    		params.add(new BasicNameValuePair("ve", ve));
			
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			
			final HttpResponse response = httpclient.execute(httpPost);
			final InputStreamReader isReader = new InputStreamReader(response.getEntity().getContent());
            final BufferedReader bufferedReader = new BufferedReader(isReader);

            final StringBuffer jsonData = new StringBuffer();
            char[] buffer = new char[1024];
            int bufflen = 0;

            // The whole reply body is gathered in 1024-char chunks before decryption.
            while ((bufflen = bufferedReader.read(buffer)) != -1)
            {
            	jsonData.append(new String(buffer, 0, bufflen));
            }
            bufferedReader.close();
            
            String jsonDataStr = jsonData.toString();
            
            jsonDataStr = DesCipher.decrypt(jsonDataStr);
            
            JSONObject jsonInfo = null;
            
            // If decryption yields null, jsonInfo stays null and reading code below throws. The
            // outer catch turns that into MODE_GAMES.
            if(jsonDataStr != null)
            {
                jsonInfo = new JSONObject(jsonDataStr);
                
                // The casts mean a msg that isn't a string, or a code that isn't an Integer, fails
                // here with ClassCastException.
                jsonInfo.put("msg", (String)jsonInfo.get("msg"));
                jsonInfo.put("code", (Integer)jsonInfo.get("code"));
            }
            
            String msg;
          
            int code = (Integer) jsonInfo.get("code");
            
            // Only a code equal to MODE_APPS is handled. msg then holds a JSON array as text, and
            // only its first element is used.
            if( code == GamePackages.MODE_APPS)
            {
            	msg = (String) jsonInfo.get("msg");
            	
            	JSONArray jsonArray = new JSONArray(msg);
            	
            	JSONObject jObject = (JSONObject) jsonArray.get(0);

            	String marketUri = (String) jObject.get("marketuri");
            	String imageUri = (String) jObject.get("featureuri");
            	
            	if(FullScreenAd.isLandscape() == true)
            	{
            		// In landscape the image name gains an _l suffix, so banner.jpg becomes
            		// banner_l.jpg. replace changes every ".jpg" in the URI.
            		imageUri = imageUri.replace(".jpg", "_l.jpg");
            	}
            	
            	AdInfo savedAd = GlobalPreferences.loadFullScreenGame();
            	
            	// A saved ad with either field null counts as absent and is overwritten.
            	if(savedAd == null || savedAd.getImageUri() == null || savedAd.getMarketUri() == null)
            	{
            		GlobalPreferences.setFullScreenGame(new AdInfo(marketUri, imageUri));
            		
            		returnMode = GamePackages.MODE_APPS;
            	}
            	else if(savedAd != null
            			&& savedAd.getMarketUri().equalsIgnoreCase(marketUri)
            			&& savedAd.getImageUri().equalsIgnoreCase(imageUri))
            	{
            		//donot needs update

            		returnMode = GamePackages.MODE_GAMES;
            	}
            	else
            	{
            		// Reached when the stored pair differs from the server's in either URI,
            		// ignoring case. An equal pair leaves preferences untouched and reports
            		// MODE_GAMES.
            		GlobalPreferences.setFullScreenGame(new AdInfo(marketUri, imageUri));
            		
            		returnMode = GamePackages.MODE_APPS;
            	}
            }
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
        
		return returnMode;
	}
	
	/**
	 * Returns true once bytes were found or downloaded and handed to the decoder. A null context
	 * or url returns false at once.
	 */
	public final boolean loadImage(final Context context, final String url)
	{
		boolean result = false;
		
		if(context == null)
		{
			return result;
		}
		
		if(url == null)
		{
			return result;
		}
		
		try
		{
			this.context = context;
			
			// The cache file name comes from the URL through KeyEncoder, so one URL maps to the
			// same file in both storage places.
			final String imageName = new String(KeyEncoder.encode(url.getBytes()));
			imageBytes = null;
			
			if(SdCardStorage.initBasePath())
			{
				imageBytes = SdCardStorage.readFile(imageName);
				// An empty SD card file is deleted and treated as a miss, so a download can
				// replace it.
				if(imageBytes != null && imageBytes.length == 0)
				{
					SdCardStorage.deleteFile(imageName);
					imageBytes = null;
				}
			}
			
			if(imageBytes == null)
			{
				imageBytes = InternalFiles.readInternalFile(imageName, this.context);
			}
			
			// Downloads only when neither store had usable bytes. The result is cached on the SD
			// card when its base path initialises, otherwise in internal files.
			if(imageBytes == null || imageBytes.length <= 0)
			{
				imageBytes = ImageFetcher.downloadImage(url);
				
				if (imageBytes != null && imageBytes.length > 0)
				{
					if(SdCardStorage.initBasePath())
					{
						SdCardStorage.writeFile(imageName, imageBytes);
					}
					else
					{
						InternalFiles.writeInternalFile(imageName, imageBytes,	this.context);
					}
				}
			}
			else
			{
				Log.i("dmplatform", "FullScreen image is already in sdcard or files!");
			}
			
			if(imageBytes != null)
			{
				// result becomes true whenever bytes exist. BitmapFactory returns null for
				// undecodable data, which leaves getBitmap null.
				bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				Log.i("dmplatform", "FullScreen image is decoded successfully!");
				result = true;
			}
		}
		catch (Exception ignore)
		{
			ignore.printStackTrace();
		}
		
		return result;
	}
}
