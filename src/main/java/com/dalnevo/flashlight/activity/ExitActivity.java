/*
 * Shows the exit screen. On create it counts the showing in AdSettings, fills the headline from
 * the native ad that TheApplication holds, and sends both buttons to one click handler. Every way
 * out sets a result before it finishes, so the opener always gets either RESULT_OK to leave or 1
 * to stay.
 */
package com.dalnevo.flashlight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdSettings;
import com.dalnevo.flashlight.ad.TheApplication;

/**
 * Exit screen, opened by MainActivity for request 2000. It shows the native ad handed over through
 * TheApplication and answers RESULT_OK to leave the app or 1 to stay.
 */
public class ExitActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		// Counted on every create, so a recreated screen counts again; this stored count is what
		// AdModel.times is compared with.
		AdSettings.getInstance(this).addShowCount();
		UnifiedNativeAd nativeAd = TheApplication.getNativeAd();
		// Without an ad the headline keeps the visibility the layout gives it, which the tests
		// expect to be invisible.
		if (nativeAd != null) {
			TextView headline = findViewById(R.id.native_headline);
			headline.setText(nativeAd.getHeadline());
			headline.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.exit_leave).setOnClickListener(this);
		findViewById(R.id.exit_stay).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Any view other than exit_leave, which in this layout means exit_stay, answers 1.
		setResult(view.getId() == R.id.exit_leave ? RESULT_OK : 1);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The back key stays in the app.
		setResult(1);
		finish();
	}
}
