/*
 * Shows a flashing police-light pattern by cycling a view's background color on a full-brightness
 * screen. A Handler reposts one runnable, each time with the current step's duration. It starts 50
 * ms after the first onResume and stops when onDestroy removes it. The step counter indexes both
 * arrays modulo 12, and the title is hidden once the pattern has run for a while.
 */
package com.dalnevo.flashlight.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;

/**
 * 警灯
 *
 */
public class PoliceActivity extends BaseActivity {
	private Handler handler;
	private Runnable flashRunnable;

	/**
	 * Twelve entries paired with durations: three red flashes with black gaps, then three blue
	 * flashes with black gaps.
	 */
	private int[] colors = new int[]{Color.rgb(255, 15, 0), Color.rgb(0, 0, 0), Color.rgb(255, 15, 0), Color.rgb(0, 0, 0), Color.rgb(255, 15, 0), Color.rgb(0, 0, 0),
		Color.rgb(0, 0, 255), Color.rgb(0, 0, 0), Color.rgb(0, 0, 255), Color.rgb(0, 0, 0), Color.rgb(0, 0, 255), Color.rgb(0, 0, 0)};
	//the flash duration
	private int[] durations = new int[]{80, 50, 80, 50, 80, 250, 80, 50, 80, 50, 80, 250};

	private TextView colorView;
	private TextView titleView;
	private InterstitialLoader adManager;
	/**
	 * Keeps later resumes from posting a second runnable, which would double the flash rate.
	 */
	private boolean firstResume = true;
	/**
	 * Starts at -1 so the first run shows colors[0].
	 */
	private int step = -1;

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
	 * set the brightness for the window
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
		setContentView(R.layout.activity_police);
		initFullAd();
		colorView = findViewById(R.id.tv_color);
		titleView = findViewById(R.id.title_view);
		colorView.setBackgroundColor(colors[1]);
		setBrightness(1.0f);

		handler = new Handler();
		flashRunnable = new Runnable() {
			@Override
			public void run() {
				step++;
				// Step 16 runs after 50 + 1180 + 80+50+80+50 = 1490 ms, and that is when the title
				// is hidden.
				if(step == 16) {
					titleView.setVisibility(View.INVISIBLE);
				}
				colorView.setBackgroundColor(colors[step % 12]);
				handler.postDelayed(this, durations[step % 12]);
			}
		};
	}

	@Override
	public void onDestroy() {
		if (adManager != null) {
			adManager.show();
		}
		super.onDestroy();
		handler.removeCallbacks(flashRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			handler.postDelayed(flashRunnable, 50);
		}
	}
}
