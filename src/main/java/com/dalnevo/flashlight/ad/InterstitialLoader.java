/*
 * Starts a single interstitial request in the constructor and passes the ad's load, failure and
 * close events on to the listener. show() is the only other entry point, and it does nothing until
 * the load has finished.
 */
package com.dalnevo.flashlight.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial of an ad unit at once and reports to the listener; show() shows it once it
 * has loaded. first == -1 turns it off.
 */
public class InterstitialLoader {

	private InterstitialAd interstitialAd;

	public InterstitialLoader(Context context, final InterstitialListener listener, String adUnitId, int first) {
		// When turned off, the field stays null, the listener is never called and show() does
		// nothing.
		if (first == -1) {
			return;
		}
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				listener.onLoaded(interstitialAd);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				listener.onFailed();
			}

			@Override
			public void onAdClosed() {
				listener.onClosed();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * A show() call made before the load finishes is dropped, not queued, and nothing shows the ad
	 * later on its own.
	 */
	public void show() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
