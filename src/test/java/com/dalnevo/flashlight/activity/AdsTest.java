/*
 * Covers the ad code's off switches. A missing config gives a null model and ad-free screens, and
 * first == -1 stops both the banner and the interstitial. An interstitial that does load must
 * report its load and its close, in that order. Screens are reached through Screens, as a user
 * would reach them from the home screen.
 */
package com.dalnevo.flashlight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.BannerAdView;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** An app that ships no ad config. */
	@Implements(AdConfigHelper.class)
	public static class ShadowNoAdConfig {
		/**
		 * Replaces the static AdConfigHelper.loadAdModel while the shadow is active, so every
		 * caller gets null, just as when the asset is missing.
		 */
		@Implementation
		public static AdModel loadAdModel(Context context) {
			return null;
		}
	}

	@Test
	public void missingConfigGivesNoModel() {
		// Swaps in the system's assets, which hold no ad_config.json, so open throws and
		// loadAdModel takes its null branch.
		Context withoutConfig = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		assertNull(AdConfigHelper.loadAdModel(withoutConfig));
	}

	/**
	 * instrumentedPackages makes Robolectric instrument the ad package, which the shadow on
	 * AdConfigHelper needs in order to take effect.
	 */
	@Test
	@Config(shadows = ShadowNoAdConfig.class, instrumentedPackages = "com.dalnevo.flashlight.ad")
	public void withoutConfigEveryScreenRunsWithoutAds() {
		MainActivity home = Screens.home();
		assertEquals(0, adViews(home, R.id.banner_main));
		// Without a model the back key finishes the home screen directly, and no exit screen is
		// started for a result.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		assertTrue(home.isFinishing());
		assertEquals(0, adViews(Screens.open(R.id.laser, LaserActivity.class), R.id.banner_container));
		assertEquals(0, adViews(Screens.open(R.id.morse, MorseActivity.class), R.id.ll_ad));
		assertEquals(0, adViews(Screens.open(R.id.street, StreetActivity.class), R.id.ll_ad));
		assertEquals(0, adViews(Screens.open(R.id.sos, SosActivity.class), R.id.ll_ad));
	}

	/**
	 * Counts the children of an ad container; 0 means no ad view was ever added.
	 */
	private static int adViews(Activity screen, int containerId) {
		return ((ViewGroup) screen.findViewById(containerId)).getChildCount();
	}

	@Test
	public void interstitialLoadsAndReportsItsClosing() {
		// Each callback appends a word, so the final string records which callbacks ran and in
		// what order.
		final StringBuilder reports = new StringBuilder();
		InterstitialListener listener = new InterstitialListener() {
			@Override
			public void onLoaded(InterstitialAd interstitialAd) {
				reports.append("loaded ");
			}

			@Override
			public void onFailed() {
				reports.append("failed ");
			}

			@Override
			public void onClosed() {
				reports.append("closed ");
			}
		};
		AdModel model = AdConfigHelper.loadAdModel(RuntimeEnvironment.getApplication());
		// One loader uses the shipped first_save and the other uses -1; the second must never call
		// the listener.
		InterstitialLoader loader = new InterstitialLoader(RuntimeEnvironment.getApplication(), listener, model.admob_full_save, model.first_save);
		InterstitialLoader off = new InterstitialLoader(RuntimeEnvironment.getApplication(), listener, model.admob_full_save, -1);
		// Lets the pending ad load finish, so onLoaded fires before show() is called.
		shadowOf(getMainLooper()).idle();
		loader.show();
		off.show();
		// Exactly one load and one close: the switched-off loader added nothing, and its show()
		// did nothing.
		assertEquals("loaded closed ", reports.toString());
	}

	@Test
	public void minusOneTurnsBannerOff() {
		BannerAdView banner = new BannerAdView(RuntimeEnvironment.getApplication(), "unit", -1, 0);
		shadowOf(getMainLooper()).idle();
		// With -1 the constructor returns before it adds its AdView.
		assertEquals(0, banner.getChildCount());
	}
}
