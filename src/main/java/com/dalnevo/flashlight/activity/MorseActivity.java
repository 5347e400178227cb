/*
 * Flashes typed text as Morse code on the camera torch. Tapping send checks the permission flag
 * and the trimmed text; sendMorse then encodes the text and starts a background thread. That
 * thread walks the on/off list, switching the torch and sleeping for each element's time. Each new
 * message replaces the previous worker, which is interrupted and joined before the new one touches
 * the torch. The loop switch and onDestroy reach the worker only through the volatile isLooping,
 * stopRequested and worker fields.
 */
package com.dalnevo.flashlight.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.BannerAdView;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;
import com.dalnevo.flashlight.utils.FlashUtil;
import com.dalnevo.flashlight.utils.MorseUtil;
import com.dalnevo.flashlight.utils.PermissionUtils;

import java.util.ArrayList;

public class MorseActivity extends BaseActivity implements View.OnClickListener {
	private Button sendButton;
	private Switch loopSwitch;

	private EditText messageEdit;

	/**
	 * Set by checkPermissions and onRequestPermissionsResult; onClick refuses to send while it is
	 * false.
	 */
	private boolean hasCameraPermission = false;
	/**
	 * Written by the loop switch on the UI thread and read by the worker only at the end of each
	 * pass, so a change takes effect once the current message finishes.
	 */
	private volatile boolean isLooping = false;
	/**
	 * Set by onDestroy and cleared by each sendMorse; the worker checks it before every element.
	 */
	private volatile boolean stopRequested = false;
	/**
	 * The worker sending the latest message. An earlier worker ends at its next element once it is
	 * replaced.
	 */
	private volatile Thread worker;
	/**
	 * Used only below Android M: opened in turnOnFlash, then released and cleared in turnOffFlash.
	 */
	private Camera camera;

	private InterstitialLoader adManager;
	private LinearLayout adContainer;

	/**
	 * Fetched lazily on the first torch change on Android M and above.
	 */
	private CameraManager cameraManager;

	private void sendMorse(String msg) {
		if (MorseUtil.isChinese(msg)) {
			Toast.makeText(this, getString(R.string.unsupport_chinese), Toast.LENGTH_LONG).show();
			return;
		}

		// Each FlashBean holds an on/off flag and a time in milliseconds that the worker sleeps
		// after applying it.
		final ArrayList<FlashUtil.FlashBean> flashData = FlashUtil.getFlashData(MorseUtil.encode(msg));

		// Cleared before the new worker starts; otherwise a stop set earlier would end it at its
		// first element.
		stopRequested = false;
		// Captured before worker is overwritten so the new thread can wait for the old one.
		final Thread previous = worker;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				// The earlier message's worker is woken and ends before this one takes the torch.
				if (previous != null) {
					// The interrupt cuts the old worker's current sleep short. sleepMillis
					// swallows it, and the old worker then sees that worker no longer points at it
					// and returns.
					previous.interrupt();
					try {
						previous.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				while (true) {
					for (FlashUtil.FlashBean fd : flashData) {
						// Checked before every element, so a stop or a newer message ends this
						// worker within one element's duration.
						if (stopRequested || worker != Thread.currentThread()) {
							return;
						}

						if (fd.isFlag()) {
							turnOnFlash();
						} else {
							turnOffFlash();
						}

						sleepMillis(fd.getTime());
					}

					// Leaves the torch dark between passes even when the last element was an
					// on-element.
					turnOffFlash();

					// A 1300 ms gap separates repeats; with the loop switch off, the worker ends
					// after this gap.
					sleepMillis(1300);
					if (!isLooping) {
						return;
					}
				}
			}

		});
		worker.start();
	}

	/**
	 * Interruptions are printed and swallowed, so an interrupted sleep just returns early and the
	 * caller carries on.
	 */
	private void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without an ad model adManager stays null and onDestroy shows nothing; the listener ignores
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
	 * Replaces whatever the ad container holds with a new banner; returns early if no ad model
	 * loads.
	 */
	private void initBannerAd() {
		AdModel model = AdConfigHelper.loadAdModel(this);
		if (model == null) {
			return;
		}
		BannerAdView bannerAd = new BannerAdView(this, model.admob_banner_others, model.first_others, 1);
		adContainer.removeAllViews();
		adContainer.addView(bannerAd);
	}

	private void initViews() {
		messageEdit = findViewById(R.id.message_edt);
		sendButton = findViewById(R.id.send_bt);
		loopSwitch = findViewById(R.id.loop_switch);
		loopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isLooping = isChecked;
			}
		});
		sendButton.setOnClickListener(this);

		// Sets hasCameraPermission at once when both permissions are already held.
		checkPermissions();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermissions() {
		// A request goes out if either camera or storage access is missing, and the flag stays
		// false until onRequestPermissionsResult reports success.
		if(PermissionUtils.checkMorePermissions(MorseActivity.this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}).size() > 0) {
			// 9 is the camera permission request code
			requestPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
			hasCameraPermission = false;
		} else {
			hasCameraPermission = true;
		}
	}

	/**
	 * Exceptions from the camera APIs are printed and ignored, so a failed switch leaves the torch
	 * as it was.
	 */
	private void turnOnFlash() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(cameraManager == null) {
					cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
				}
				cameraManager.setTorchMode("0", true);
			} else {
				// Below M the camera is opened for every on-element and released again by
				// turnOffFlash.
				this.camera = Camera.open();
				Camera.Parameters param = this.camera.getParameters();
				param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				this.camera.setParameters(param);
				this.camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void turnOffFlash() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(cameraManager == null) {
					cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
				}
				cameraManager.setTorchMode("0", false);
			} else {
				// Nothing to switch off when no camera was opened.
				if (this.camera == null) {
					return;
				}
				Camera.Parameters param = this.camera.getParameters();
				param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				this.camera.setParameters(param);
				this.camera.release();
				this.camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		String msg = null;
		if(!hasCameraPermission) {
			msg = getString(R.string.no_camera_permission);
		} else {
		String inputText = messageEdit.getText().toString().trim();
			if (inputText == null || "".equalsIgnoreCase(inputText)) {
				msg = getString(R.string.no_input_text);
			}
		}

		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			return;
		}

		sendMorse(messageEdit.getText().toString().trim());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_morse);
		adContainer = findViewById(R.id.ll_ad);
		initBannerAd();
		initFullAd();
		initViews();
		
	}

	@Override
	protected void onDestroy() {
		if (adManager != null) {
			adManager.show();
		}
		// Makes the worker return at its next element check; the torch is switched off right
		// after.
		stopRequested = true;
		turnOffFlash();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 9 matches the request code used in checkPermissions.
		if(requestCode == 9) {
			if(!PermissionUtils.isPermissionRequestSuccess(grantResults)) {
				Toast.makeText(MorseActivity.this, "this app need camera permission!", Toast.LENGTH_LONG).show();
				hasCameraPermission = false;
			} else {
				hasCameraPermission = true;
			}
		}
	}
}
