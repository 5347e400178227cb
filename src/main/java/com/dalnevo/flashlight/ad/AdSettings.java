/*
 * Wraps the private ad_settings preferences. Each getInstance call builds a fresh wrapper over the
 * application context, so separate instances share state only through the stored show_count.
 */
package com.dalnevo.flashlight.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad state kept across runs: how often the exit screen has shown.
 */
public class AdSettings {

	private static final String SHOW_COUNT = "show_count";

	private final SharedPreferences preferences;

	private AdSettings(Context context) {
		preferences = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
	}

	public static AdSettings getInstance(Context context) {
		return new AdSettings(context.getApplicationContext());
	}

	public int getShowCount() {
		return preferences.getInt(SHOW_COUNT, 0);
	}

	public void addShowCount() {
		// apply writes to disk in the background but updates the in-memory value at once, so a
		// getShowCount right after this already sees the new count.
		preferences.edit().putInt(SHOW_COUNT, getShowCount() + 1).apply();
	}
}
