/*
 * Builds a container that stays GONE until its AdView reports a load, so a failed or slow request
 * never takes up screen space. With first == -1 the constructor returns before it creates the
 * AdView, which leaves the container empty and hidden.
 */
package com.dalnevo.flashlight.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Holds one banner of an ad unit and shows once it has loaded. first == -1 turns the banner off;
 * type 1 asks for the large banner, any other the standard one.
 */
public class BannerAdView extends FrameLayout {

	public BannerAdView(Context context, String adUnitId, int first, int type) {
		super(context);
		setVisibility(GONE);
		if (first == -1) {
			return;
		}
		AdView adView = new AdView(context);
		// For example, type 1 gives LARGE_BANNER, while 0 or 2 give BANNER.
		adView.setAdSize(type == 1 ? AdSize.LARGE_BANNER : AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				setVisibility(VISIBLE);
			}
		});
		addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
