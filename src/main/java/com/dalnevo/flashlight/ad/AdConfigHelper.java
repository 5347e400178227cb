/*
 * Loads the bundled ad_config.json asset, reads it whole into memory, parses it as JSON and copies
 * ten named fields into a new AdModel. Any read or parse failure comes back as a null model
 * instead of an exception.
 */
package com.dalnevo.flashlight.ad;

import android.content.Context;

import com.dalnevo.flashlight.ad.model.AdModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the ad config that ships in the app's assets.
 */
public class AdConfigHelper {

	private static final String CONFIG_FILE = "ad_config.json";

	/**
	 * The config as an AdModel, or null when there is none or it cannot be read; every screen
	 * then runs without ads.
	 */
	public static AdModel loadAdModel(Context context) {
		// try-with-resources closes the asset stream on every path, including the null return.
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// read returns -1 only at the end of the stream, and each pass copies just the count
			// bytes it read, so a short last chunk adds no stale buffer bytes.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			AdModel model = new AdModel();
			// getString and getInt throw JSONException when a key is missing or cannot be
			// converted, so a single absent key such as times makes the whole result null.
			model.admob_banner_main = json.getString("admob_banner_main");
			model.admob_banner_others = json.getString("admob_banner_others");
			model.admob_native_main = json.getString("admob_native_main");
			model.admob_native_other = json.getString("admob_native_other");
			model.admob_full_save = json.getString("admob_full_save");
			model.first_banner = json.getInt("first_banner");
			model.first_others = json.getInt("first_others");
			model.first_native = json.getInt("first_native");
			model.first_save = json.getInt("first_save");
			model.times = json.getInt("times");
			return model;
		} catch (IOException | JSONException e) {
			return null;
		}
	}
}
