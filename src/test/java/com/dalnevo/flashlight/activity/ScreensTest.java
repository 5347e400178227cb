/*
 * Opens each feature screen from the home screen and drives it with synthetic touches, key
 * presses, surface callbacks and a paused main looper. Timed screens are stepped by reading the
 * looper's next scheduled task and idling to fixed offsets from it, so the checks do not depend on
 * real time. Brightness is read from the window attributes, and backgrounds by the resource they
 * were created from.
 */
package com.dalnevo.flashlight.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.view.LaserView;
import com.dalnevo.flashlight.view.SosView;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void bulbFlingsCycleBackgroundsAndStepBrightness() {
		BulbActivity bulb = Screens.open(R.id.bulb, BulbActivity.class);
		View layout = bulb.findViewById(R.id.bulb_main);
		TextView label = bulb.findViewById(R.id.bulb_text);
		// Before any fling the bulb screen shows the hint text over viet_king.
		assertEquals(bulb.getString(R.string.bulb_hint), label.getText().toString());
		assertEquals(R.drawable.viet_king, shadowOf(layout.getBackground()).getCreatedFromResId());

		// A left fling moves to bulb_07, hides the swipe hint and clears the label; two right
		// flings then land on bulb_01.
		fling(bulb, -200, 0);
		assertEquals(R.drawable.bulb_07, shadowOf(layout.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, bulb.findViewById(R.id.swipe_hint).getVisibility());
		assertEquals("", label.getText().toString());
		fling(bulb, 200, 0);
		fling(bulb, 200, 0);
		assertEquals(R.drawable.bulb_01, shadowOf(layout.getBackground()).getCreatedFromResId());

		// Vertical flings step the brightness: an up fling sets 1, five down flings reach the
		// floor of 0.1, and one up fling from the floor gives 0.25.
		fling(bulb, 0, -150);
		assertEquals(1f, brightness(bulb), 0f);
		for (int i = 0; i < 5; i++) {
			fling(bulb, 0, 150);
		}
		assertEquals(0.1f, brightness(bulb), 0f);
		fling(bulb, 0, -150);
		assertEquals(0.25f, brightness(bulb), 0f);
	}

	@Test
	public void colourPickerFillsScreenAndFlingsSetBrightness() {
		ColorsActivity colors = Screens.open(R.id.color, ColorsActivity.class);
		// The colour screen starts at 0.7 and reaches 1 within a second of looper time; the
		// tolerance allows for float rounding on the way.
		assertEquals(0.7f, brightness(colors), 0f);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1f, brightness(colors), 1e-6f);

		colors.findViewById(R.id.pick_color).performClick();
		// The picker is the first child of the dialog's content, taken from the most recently
		// shown dialog.
		ColorPicker picker = (ColorPicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		picker.setColor(Color.BLUE);
		RelativeLayout screen = colors.findViewById(R.id.screen_view);
		// The screen's background follows the colour the picker reports.
		assertEquals(picker.getColor(), ((ColorDrawable) screen.getBackground()).getColor());

		// Horizontal flings step the brightness by 0.1. A left fling from 1 gives 0.9, two right
		// flings stop at the cap of 1, and ten left flings from 1 need only nine to reach the
		// floor of 0.1, where the tenth leaves it.
		fling(colors, -250, 0);
		assertEquals(0.9f, brightness(colors), 1e-6f);
		fling(colors, 250, 0);
		fling(colors, 250, 0);
		assertEquals(1f, brightness(colors), 0f);
		for (int i = 0; i < 10; i++) {
			fling(colors, -250, 0);
		}
		assertEquals(0.1f, brightness(colors), 0f);
	}

	@Test
	public void laserButtonPlaysItsSoundsAndVibratesUntilRelease() {
		LaserActivity laser = Screens.open(R.id.laser, LaserActivity.class);
		Screens.assertBanner(laser, R.id.banner_container);
		LaserView view = (LaserView) content(laser).getChildAt(0);
		// Gives the LaserView its surfaceCreated call before any touch.
		surface(view, true);
		// The private soundPool is read so its shadow can report which sounds were played.
		SoundPool sounds = ReflectionHelpers.getField(view, "soundPool");
		Vibrator vibrator = laser.getSystemService(Vibrator.class);

		// The centre button: its image bottom sits laser_button_margin_bottom above the view's.
		float y = view.getHeight() - laser.getResources().getDimension(R.dimen.laser_button_margin_bottom) - 10;
		// Pressing the centre button plays laser3 and laser4 but not laser1, and starts a
		// vibration that lasts until release.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.laser3));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.laser4));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.laser1));
		assertTrue(shadowOf(vibrator).isVibrating());

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view.getWidth() / 2f, y));
		assertFalse(shadowOf(vibrator).isVibrating());

		// The surface goes while the button is held: the release still stops the vibration.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y));
		surface(view, false);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view.getWidth() / 2f, y));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void policeFlashesRedAndBlueAndHidesTitleAtStep16() {
		PoliceActivity police = Screens.open(R.id.police, PoliceActivity.class);
		View color = police.findViewById(R.id.tv_color);
		View title = police.findViewById(R.id.title_view);
		// Step 0 has run at this point, so the colour is the first red.
		long start = firstStep();
		assertEquals(Color.rgb(255, 15, 0), ((ColorDrawable) color.getBackground()).getColor());
		// Step 6, the first blue, comes 590 ms after step 0; steps 15, 16 and 17 at 1390, 1440 and
		// 1520 ms. Checks fall between steps, as frames may move the clock a little.
		idleUntil(start + 610);
		assertEquals(Color.rgb(0, 0, 255), ((ColorDrawable) color.getBackground()).getColor());
		// 1415 falls between steps 15 (1390) and 16 (1440), so the title still shows; 1480 falls
		// between 16 and 17 (1520), after it has hidden.
		idleUntil(start + 1415);
		assertEquals(View.VISIBLE, title.getVisibility());
		idleUntil(start + 1480);
		assertEquals(View.INVISIBLE, title.getVisibility());
	}

	@Test
	public void streetLightsAlternateAndVolumeKeysChangeMusicVolume() {
		StreetActivity street = Screens.open(R.id.street, StreetActivity.class);
		Screens.assertBanner(street, R.id.ll_ad);
		View left = street.findViewById(R.id.left_bg);
		View right = street.findViewById(R.id.right_bg);
		// The two lights swap every second: blue_left with gray_right at the start, and the
		// reverse at 1000 ms.
		long start = firstStep();
		assertEquals(R.mipmap.blue_left, shadowOf(left.getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.gray_right, shadowOf(right.getBackground()).getCreatedFromResId());
		idleUntil(start + 1000);
		assertEquals(R.mipmap.gray_left, shadowOf(left.getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.blue_right, shadowOf(right.getBackground()).getCreatedFromResId());
		// The title is visible at 2000 ms and hidden by 2500 ms.
		idleUntil(start + 2000);
		assertEquals(View.VISIBLE, street.findViewById(R.id.title_view).getVisibility());
		idleUntil(start + 2500);
		assertEquals(View.INVISIBLE, street.findViewById(R.id.title_view).getVisibility());

		AudioManager audio = street.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// The screen consumes volume down and lowers the music stream from 5 to 4.
		assertTrue(street.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void sosRunsAtFullBrightnessAndBackCloses() {
		SosActivity sos = Screens.open(R.id.sos, SosActivity.class);
		Screens.assertBanner(sos, R.id.ll_ad);
		SosView view = (SosView) content(sos).getChildAt(0);
		// 300 ms of looper time runs the first frames before brightness and the frame rate are
		// read.
		surface(view, true);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(1f, brightness(sos), 0f);
		// A frame every 100 ms, on one loop, and again once the surface comes back.
		assertEquals(10, tasksInNextSecond());
		surface(view, false);
		surface(view, true);
		// Destroying and recreating the surface must not add a second loop: still 10 tasks, not
		// 20.
		assertEquals(10, tasksInNextSecond());
		// The back image finishes the screen.
		sos.findViewById(R.id.back_img).performClick();
		assertTrue(sos.isFinishing());
	}

	/** Runs the screen's first timed step and gives the time it ran at. */
	private static long firstStep() {
		// The next scheduled task is the screen's first timed step, posted during start-up; its
		// uptime becomes the base for the later offsets.
		long first = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis();
		idleUntil(first);
		return first;
	}

	private static void idleUntil(long uptime) {
		// idleFor advances the paused clock by the difference and runs every task that falls due
		// on the way.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
	}

	private static float brightness(Activity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	private static ViewGroup content(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs the main thread's tasks for a second from the next one due, and counts them. */
	private static int tasksInNextSecond() {
		// Counts the tasks due in the second from the first one onward, so a frame every 100 ms
		// gives 10. A zero time means nothing is queued, which ends the loop.
		long end = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() + 1000;
		int tasks = 0;
		for (long next; (next = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis()) > 0 && next < end; tasks++) {
			// runOneTask moves the clock forward to the task it runs.
			shadowOf(getMainLooper()).runOneTask();
		}
		return tasks;
	}

	/** Plays the device: Robolectric gives a SurfaceView no surface. */
	private static void surface(SurfaceView view, boolean created) {
		// Calls every registered SurfaceHolder callback with the view's holder, as a real surface
		// change would.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(view.getHolder());
			} else {
				callback.surfaceDestroyed(view.getHolder());
			}
		}
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are the same, and the meta state is 0.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	private static void fling(Activity activity, float dx, float dy) {
		long start = SystemClock.uptimeMillis();
		// Centres the gesture on (160, 240): with dx -200, x runs from 260 through 160 to 60.
		float x = 160 - dx / 2, y = 240 - dy / 2;
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
		// Three events 10 ms apart make a fast move, for example 200 px in 20 ms for the bulb's
		// horizontal fling.
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
