/*
 * A test helper that reaches screens the way a user does. It sets up a fresh home screen, taps a
 * button, checks which activity the tap asked for and builds that activity from the recorded
 * intent. It also fakes the torch camera and checks that a banner has loaded.
 */
package com.dalnevo.flashlight.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;

import com.dalnevo.flashlight.ad.BannerAdView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the app's screens the way a user does: from the home screen.
 */
final class Screens {

	static MainActivity home() {
		// setupActivity runs the whole start-up, so the views and ad containers exist when it
		// returns.
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Taps the home screen's button and starts the activity that the tap asks for. */
	static <T extends Activity> T open(int buttonId, Class<T> screen) {
		// A new home screen on every call, so intents started earlier never get in the way.
		MainActivity home = home();
		home.findViewById(buttonId).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Plays the device: registers the torch camera "0" and returns the camera service. */
	static CameraManager camera() {
		CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
		// Camera "0" is the id that the torch tests read back.
		shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		return cameraManager;
	}

	/** The screen's ad container holds a banner that has loaded. */
	static void assertBanner(Activity activity, int containerId) {
		View banner = ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
		// A loaded banner is VISIBLE. BannerAdView stays GONE until its ad loads, so this check
		// also proves the load.
		assertTrue(banner instanceof BannerAdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
