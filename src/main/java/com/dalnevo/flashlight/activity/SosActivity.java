/*
 * Shows a full-brightness SOS screen with a banner ad and a back image that closes it. An
 * interstitial is set up in onCreate and shown from onDestroy when an ad model loaded.
 */
package com.dalnevo.flashlight.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.BannerAdView;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;

/**
 * sos灯
 *
 */
public class SosActivity extends BaseActivity {
	private InterstitialLoader adManager;
	private LinearLayout adContainer;

	/**
	 * Without an ad model adManager stays null and nothing is shown on exit; the listener ignores
	 * every callback.
	 */
	private void initFullAd() {
		AdModel model = AdConfigHelper.loadAdModel(this);
		if (model == null) {
			return;
		}
		adManager = new InterstitialLoader(this, new InterstitialListener() {
			@Override
			public void onLoaded(InterstitialAd interstitialAd) {
			}
			@Override
			public void onFailed() {
			}
			@Override
			public void onClosed() {

			}
		}, model.admob_full_save, model.first_save);
	}

	/**
	 * Clears the ad container before adding the new banner, so it holds just this banner; returns
	 * early if no ad model loads.
	 */
	private void initBannerAd() {
		AdModel model = AdConfigHelper.loadAdModel(this);
		if (model == null) {
			return;
		}
		BannerAdView bannerAd = new BannerAdView(this, model.admob_banner_others, model.first_others, 0);
		adContainer.removeAllViews();
		adContainer.addView(bannerAd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos);
		adContainer = findViewById(R.id.ll_ad);
		initBannerAd();
		initFullAd();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Brightness 1.0 puts this window at full brightness while the activity is shown.
		params.screenBrightness = 1.0f;
		window.setAttributes(params);
		// The back image simply finishes the activity, which leads to onDestroy and the
		// interstitial.
		findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (adManager != null) {
			adManager.show();
		}
		super.onDestroy();
	}

}
