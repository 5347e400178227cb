/*
 * The contract between InterstitialLoader's ad events and its caller: the load succeeded, the load
 * failed, and the shown ad closed.
 */
package com.dalnevo.flashlight.ad;

import com.google.android.gms.ads.InterstitialAd;

/**
 * What an InterstitialLoader reports.
 */
public interface InterstitialListener {
	void onLoaded(InterstitialAd interstitialAd);

	void onFailed();

	void onClosed();
}
