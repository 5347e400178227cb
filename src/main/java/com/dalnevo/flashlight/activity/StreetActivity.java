/*
 * Alternates two side lights between blue and gray on a full-brightness screen. A Handler reposts
 * one runnable every 750 ms; it starts on the first onResume and is removed in onDestroy. Odd
 * steps light the left side and even steps the right. The hint title is hidden after a few blinks.
 * The volume keys change the media volume and are consumed rather than passed on.
 */
package com.dalnevo.flashlight.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.BannerAdView;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;

/**
 * 路闪
 *
 */
public class StreetActivity extends BaseActivity {

	private TextView hintView;
	private TextView leftLight;
	private TextView rightLight;

	private Handler handler;
	private Runnable blinkRunnable;
	private InterstitialLoader adManager;
	private LinearLayout adContainer;
	/**
	 * Stops onResume from posting the runnable again on later resumes, which would double the
	 * blink rate.
	 */
	private boolean firstResume = true;
	/**
	 * The first run raises this to 1, which is odd, so the left light turns blue first.
	 */
	private int step = 0;

	/**
	 * Puts a new banner in the ad container in place of any earlier view; returns early if no ad
	 * model loads.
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

	/**
	 * Leaves adManager null when no ad model loads, so onDestroy shows nothing.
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
	 * 设置屏幕亮度
	 * 
	 * @param screenBrightness
	 */
	public void setBrightness(float screenBrightness) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 1.0f, as passed from onCreate, sets this window to full brightness.
		params.screenBrightness = screenBrightness;
		window.setAttributes(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_street);
		initFullAd();
		leftLight = findViewById(R.id.left_bg);
		rightLight = findViewById(R.id.right_bg);
		hintView = findViewById(R.id.title_view);
		adContainer = findViewById(R.id.ll_ad);
		initBannerAd();
		setBrightness(1.0f);
		handler = new Handler();
		blinkRunnable = new Runnable() {
			@Override
			public void run() {
				step++;
				// The first run comes 750 ms after onResume, so step 4, and the hidden hint,
				// arrive at 3000 ms.
				if(step == 4) {
					hintView.setVisibility(View.INVISIBLE);
				}
				if(step % 2 == 1) {
					leftLight.setBackgroundResource(R.mipmap.blue_left);
					rightLight.setBackgroundResource(R.mipmap.gray_right);
				} else {
					leftLight.setBackgroundResource(R.mipmap.gray_left);
					rightLight.setBackgroundResource(R.mipmap.blue_right);
				}
				// Reposting itself keeps the blink going until onDestroy removes the callback.
				handler.postDelayed(this, 750);
			}
		};
	}

	@Override
	public void onDestroy() {
		if (adManager != null) {
			adManager.show();
		}
		super.onDestroy();
		handler.removeCallbacks(blinkRunnable);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys change the music stream with the system volume UI shown and return
		// true. Every other key, Back included, goes to the default handling.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			// The first blink waits one full 750 ms interval, like every later one.
			handler.postDelayed(blinkRunnable, 750);
		}
	}
}
