/*
 * Laser screen that shows a banner ad in banner_container and sets up an interstitial ad that is
 * shown when the screen is destroyed. Both ad paths read the ad model and do nothing when it is
 * null.
 */
package com.dalnevo.flashlight.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.BannerAdView;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;

public class LaserActivity extends BaseActivity {

	private InterstitialLoader fullAdManager;
	private LinearLayout bannerContainer;

	private void loadFullAd() {
		AdModel model = AdConfigHelper.loadAdModel(this);
		if (model == null) {
			return;
		}
		fullAdManager = new InterstitialLoader(this, new InterstitialListener() {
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

	private void loadBanner() {
		AdModel model = AdConfigHelper.loadAdModel(this);
		if (model == null) {
			return;
		}
		BannerAdView adView = new BannerAdView(this, model.admob_banner_others, model.first_others, 0);
		// Clearing first leaves exactly one banner in the container.
		bannerContainer.removeAllViews();
		bannerContainer.addView(adView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laser);
		// The container must be bound before loadBanner, which adds the banner to it.
		bannerContainer = findViewById(R.id.banner_container);
		loadBanner();
		loadFullAd();
	}

	@Override
	protected void onDestroy() {
		// The interstitial exists only if loadFullAd found an ad model.
		if (fullAdManager != null) {
			fullAdManager.show();
		}
		super.onDestroy();
	}
}
