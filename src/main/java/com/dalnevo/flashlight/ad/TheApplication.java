/*
 * Keeps one native ad in a static field that lives as long as the process. setNativeAd(null)
 * clears it, and getNativeAd returns null until something sets it.
 */
package com.dalnevo.flashlight.ad;

import android.app.Application;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The application. It holds the native ad that MainActivity hands to ExitActivity.
 */
public class TheApplication extends Application {

	private static UnifiedNativeAd nativeAd;

	public static void setNativeAd(UnifiedNativeAd ad) {
		nativeAd = ad;
	}

	public static UnifiedNativeAd getNativeAd() {
		return nativeAd;
	}
}
