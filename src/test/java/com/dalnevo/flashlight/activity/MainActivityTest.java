/*
 * Drives the home screen through its torch, its navigation buttons and the back-key exit flow,
 * including the native ad that TheApplication shares with ExitActivity. The exit flow is checked
 * across both screens. The tests build ExitActivity from the recorded intent, read the result it
 * set, and pass that code to home.onActivityResult with request 2000.
 */
package com.dalnevo.flashlight.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdSettings;
import com.dalnevo.flashlight.ad.TheApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void dropNativeAd() {
		// The native ad lives in a static field, so without this reset one test's ad would carry
		// over into the next.
		TheApplication.setNativeAd(null);
	}

	@Test
	public void startShowsHomeScreenWithBanner() {
		MainActivity home = Screens.home();
		assertTrue(home.findViewById(R.id.flash) instanceof ImageView);
		Screens.assertBanner(home, R.id.banner_main);
	}

	@Test
	public void torchTogglesWithGuardAgainstQuickTaps() throws InterruptedException {
		CameraManager camera = Screens.camera();
		MainActivity home = Screens.home();
		View flash = home.findViewById(R.id.flash);
		View leftBar = home.findViewById(R.id.left_bar);

		// The first tap lights camera "0" and switches the left bar to light_on.
		flash.performClick();
		assertTrue(shadowOf(camera).getTorchMode("0"));
		assertTrue(flash.isActivated());
		assertEquals(R.drawable.light_on, shadowOf(leftBar.getBackground()).getCreatedFromResId());

		// The guard reads the wall clock.
		Thread.sleep(1000);
		// At 1000 ms the guard still holds: the torch stays on and a toast refuses the tap.
		flash.performClick();
		assertTrue(shadowOf(camera).getTorchMode("0"));
		assertEquals("Do not operate frequently!", ShadowToast.getTextOfLatestToast());

		// The refused tap did not restart the guard.
		Thread.sleep(600);
		// At 1600 ms after the accepted tap the guard has passed, so the guard length lies between
		// 1000 and 1600 ms.
		flash.performClick();
		assertFalse(shadowOf(camera).getTorchMode("0"));
		assertFalse(flash.isActivated());
		assertEquals(R.drawable.light_off, shadowOf(leftBar.getBackground()).getCreatedFromResId());
	}

	@Test
	public void legacyTorchCameraIsReleasedWithTheHomeScreen() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		int sdk = Build.VERSION.SDK_INT;
		// A device before API 23 lights the torch through the legacy camera.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		// finally restores the real SDK level even if the click throws, so later tests take the
		// normal torch path.
		try {
			home.get().findViewById(R.id.flash).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// Reads the activity's private camera field to reach the legacy camera it opened.
		Camera camera = ReflectionHelpers.getField(home.get(), "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		// Destroying the activity must release that camera, not just stop its preview.
		home.destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity home = Screens.home();
		int[] buttons = {R.id.bulb, R.id.laser, R.id.color, R.id.morse, R.id.police, R.id.street, R.id.sos};
		Class<?>[] screens = {BulbActivity.class, LaserActivity.class, ColorsActivity.class, MorseActivity.class,
				PoliceActivity.class, StreetActivity.class, SosActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			// Each click starts one activity, and getNextStartedActivity consumes it, so the next
			// pass of the loop sees the next start.
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backOpensExitScreenWithPreloadedNativeAdAndLeaving() {
		MainActivity home = Screens.home();
		pressBack(home);
		Intent exit = expectExitScreen(home);
		// The ending of the headline tells this preloaded ad apart from the fresh one that the
		// next test expects.
		assertTrue(TheApplication.getNativeAd().getHeadline().endsWith("/1044960115"));

		ExitActivity exitScreen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		exitScreen.findViewById(R.id.exit_leave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(exitScreen).getResultCode());
		// Hands the exit screen's RESULT_OK to the home screen as the result for request 2000;
		// leaving must finish the home screen.
		home.onActivityResult(2000, Activity.RESULT_OK, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void stayingLoadsFreshNativeAdFromTheOtherUnit() {
		MainActivity home = Screens.home();
		pressBack(home);
		ExitActivity exitScreen = Robolectric.buildActivity(ExitActivity.class, expectExitScreen(home)).setup().get();
		TextView headline = exitScreen.findViewById(R.id.native_headline);
		// The exit screen's headline shows the ad that TheApplication holds.
		assertEquals(TheApplication.getNativeAd().getHeadline(), headline.getText().toString());
		exitScreen.onBackPressed();
		assertEquals(1, shadowOf(exitScreen).getResultCode());

		// Staying drops the shared ad at once. Idling the looper lets the fresh load finish before
		// the second back press.
		home.onActivityResult(2000, 1, null);
		assertNull(TheApplication.getNativeAd());
		shadowOf(getMainLooper()).idle();
		pressBack(home);
		expectExitScreen(home);
		// The second ad comes from the other unit, and the home screen stays open the whole time.
		assertTrue(TheApplication.getNativeAd().getHeadline().endsWith("/2247696110"));
		assertFalse(home.isFinishing());
	}

	@Test
	public void withoutNativeAdExitScreenShowsWhileCountIsBelowTimes() {
		MainActivity home = Screens.home();
		AdSettings settings = AdSettings.getInstance(home);
		// The count is two before the screen opens and three after, because the exit screen's
		// onCreate adds the third. The assertions hold only when the shipped times is 3: 2 is
		// below it, 3 is not.
		settings.addShowCount();
		settings.addShowCount();
		// Dropping the ad leaves none until the fresh one loads: the show count alone decides.
		home.onActivityResult(2000, 1, null);
		pressBack(home);
		ExitActivity exitScreen = Robolectric.buildActivity(ExitActivity.class, expectExitScreen(home)).setup().get();
		assertEquals(View.INVISIBLE, exitScreen.findViewById(R.id.native_headline).getVisibility());
		assertEquals(3, settings.getShowCount());

		// The count of 3 is no longer below times and the ad has been dropped again, so back now
		// finishes the home screen.
		home.onActivityResult(2000, 1, null);
		pressBack(home);
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		assertTrue(home.isFinishing());
	}

	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static Intent expectExitScreen(MainActivity home) {
		// Consumes the next intent started for a result, so each call checks a new start. If
		// nothing was started, reading requestCode fails with a NullPointerException.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(2000, started.requestCode);
		assertEquals(ExitActivity.class.getName(), started.intent.getComponent().getClassName());
		return started.intent;
	}
}
