/*
 * Downloads the featured game's JSON record, then the image that the record points to, and stores
 * both as FeatureManager.currentFeature.
 */
package com.doodlemobile.gamecenter.feature;

import org.json.JSONObject;

import com.doodlemobile.gamecenter.net.ImageFetcher;
import com.doodlemobile.gamecenter.storage.GlobalPreferences;

/**
 * Fetches the featured game's record and image.
 */
final class FeatureHelper {
	static void execute() {
		try {
			// The record is fetched with the same byte download as the images and decoded as UTF-8
			// JSON.
			JSONObject json = new JSONObject(new String(ImageFetcher.downloadImage(GlobalPreferences.getFeatureUrl()), "UTF-8"));
			String imageUri = json.getString("imageuri");
			FeatureManager.currentFeature = new FeatureInfo(json.getString("marketuri"), json.getString("gamename"),
					json.getString("companyname"), imageUri, ImageFetcher.downloadImage(imageUri));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
