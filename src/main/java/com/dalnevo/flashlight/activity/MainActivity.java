/*
 * Home screen that toggles the camera torch and opens the other light screens, and carries banner,
 * native and exit ads. onCreate loads the ad model once into adModel, shows the banner, requests a
 * native ad and routes every button to onClick. The flash button calls setTorch, which uses
 * CameraManager from Android M onward and the legacy Camera on older versions. The back key opens
 * ExitActivity for request code 2000 when a native ad is ready or the show-count limit has not
 * been reached. onActivityResult then either finishes or reloads the native ad.
 */
package com.dalnevo.flashlight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.AdSettings;
import com.dalnevo.flashlight.ad.BannerAdView;
import com.dalnevo.flashlight.ad.TheApplication;
import com.dalnevo.flashlight.ad.model.AdModel;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Same view as the flash button; its activated state records whether the torch is on.
	 */
	private ImageView torchButton;
	/**
	 * Legacy camera, opened on first use below Android M and held until onDestroy.
	 */
	private Camera camera;
	private CameraManager cameraManager;
	private LinearLayout bannerContainer;
	private AdModel adModel;
	private UnifiedNativeAd nativeAd;
	private String nativeAdUnitId;
	private long lastToggleTime = 0L;

	@SuppressLint("WrongConstant")
	private void setTorch(boolean enable) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (cameraManager == null) {
					cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
				}
				// Turns the torch on or off for camera id "0" only.
				cameraManager.setTorchMode("0", enable);
			} else {
				if (camera == null) {
					camera = Camera.open();
				}
				// Camera.open() returns null when the device has no back-facing camera.
				if (camera == null) {
					return;
				}
				Camera.Parameters parameters = camera.getParameters();
				// The torch flash mode is set only when turning on; turning off relies on stopping
				// the preview.
				if (enable) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
				}
				if (enable) {
					// A preview needs a target, so a throwaway SurfaceTexture is supplied before
					// startPreview.
					camera.setPreviewTexture(new SurfaceTexture(0));
					camera.startPreview();
				} else {
					camera.stopPreview();
				}
			}

			// The UI is updated only after the camera call succeeds. On any exception the button
			// and bar keep their previous state, so the next tap tries the same action again.
			torchButton.setActivated(enable);
			View leftBar = findViewById(R.id.left_bar);
			if (enable) {
				leftBar.setBackground(getResources().getDrawable(R.drawable.light_on));
			} else {
				leftBar.setBackground(getResources().getDrawable(R.drawable.light_off));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void loadBanner() {
		if (adModel == null) {
			return;
		}
		BannerAdView adView = new BannerAdView(this, adModel.admob_banner_main, adModel.first_banner, 1);
		bannerContainer.removeAllViews();
		bannerContainer.addView(adView);
	}

	private void loadNativeAd() {
		// A first_native of -1 turns native ads off.
		if (adModel == null || adModel.first_native == -1) {
			return;
		}
		// alternates between the main and the other native unit on each load
		if (!TextUtils.isEmpty(nativeAdUnitId) && !nativeAdUnitId.equals(adModel.admob_native_main)) {
			// With no previous id this picks the other unit, then main, then other again, because
			// any id other than main switches to main.
			nativeAdUnitId = adModel.admob_native_main;
		} else {
			nativeAdUnitId = adModel.admob_native_other;
		}
		// If the chosen unit id is empty, no request is made.
		if (TextUtils.isEmpty(nativeAdUnitId)) {
			return;
		}
		AdLoader adLoader = new AdLoader.Builder(this, nativeAdUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
				// The ad is only stored here; onKeyDown hands it to ExitActivity.
				MainActivity.this.nativeAd = ad;
			}
		}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

		adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2000 is the request code onKeyDown uses for ExitActivity.
		if (requestCode == 2000) {
			if (resultCode == RESULT_OK) {
				finish();
			} else if (resultCode == 1) {
				// Result 1 discards the shown native ad in both places and requests a fresh one.
				this.nativeAd = null;
				TheApplication.setNativeAd(null);
				loadNativeAd();
			}
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.bulb:
				intent = new Intent(MainActivity.this, BulbActivity.class);
				break;
			case R.id.laser:
				intent = new Intent(MainActivity.this, LaserActivity.class);
				break;
			case R.id.color:
				intent = new Intent(MainActivity.this, ColorsActivity.class);
				break;
			case R.id.flash:
				long time = System.currentTimeMillis();
				// Taps within 1500 ms of the last accepted one are rejected, and lastToggleTime
				// only moves on accepted taps.
				if (time - lastToggleTime < 1500) {
					Toast.makeText(MainActivity.this, "Do not operate frequently!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					lastToggleTime = time;
					// The view here is torchButton, so isActivated reflects the last successful
					// setTorch.
					if (view.isActivated()) {
						this.setTorch(false);
					} else {
						this.setTorch(true);
					}
					return;
				}
			case R.id.morse:
				intent = new Intent(MainActivity.this, MorseActivity.class);
				break;
			case R.id.police:
				intent = new Intent(MainActivity.this, PoliceActivity.class);
				break;
			case R.id.street:
				intent = new Intent(MainActivity.this, StreetActivity.class);
				break;
			case R.id.sos:
				intent = new Intent(MainActivity.this, SosActivity.class);
				break;
		}

		// Flash taps return earlier, so only navigation buttons reach this point; an unknown id
		// leaves intent null.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bannerContainer = findViewById(R.id.banner_main);
		adModel = AdConfigHelper.loadAdModel(this);
		loadBanner();
		loadNativeAd();
		findViewById(R.id.sos).setOnClickListener(this);
		findViewById(R.id.laser).setOnClickListener(this);
		findViewById(R.id.flash).setOnClickListener(this);
		findViewById(R.id.color).setOnClickListener(this);
		findViewById(R.id.street).setOnClickListener(this);
		findViewById(R.id.police).setOnClickListener(this);
		findViewById(R.id.bulb).setOnClickListener(this);
		findViewById(R.id.morse).setOnClickListener(this);
		torchButton = findViewById(R.id.flash);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The legacy camera is kept open while the screen lives, so it is released here.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled, not auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try {
				Intent intent;
				// A loaded native ad is parked in TheApplication for ExitActivity to show.
				if (this.nativeAd != null) {
					TheApplication.setNativeAd(this.nativeAd);
					intent = new Intent(this, ExitActivity.class);
					startActivityForResult(intent, 2000);
					return true;
				}
				// Without a native ad, the exit screen still opens while the recorded show count
				// is below adModel.times, for example 1 shown of 3 allowed.
				if (adModel != null && AdSettings.getInstance(getApplicationContext()).getShowCount() < adModel.times) {
					intent = new Intent(this, ExitActivity.class);
					startActivityForResult(intent, 2000);
					return true;
				}
				finish();
			} catch (NullPointerException e) {
				finish();
			}
			// The back press is consumed in every case, including after finish().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
