/*
 * Runs MorseActivity against a fake torch. A torch callback records every on/off change with a
 * millisecond timestamp, and the tests compare these with Morse timing in 200 ms units, with a 1.3
 * s pause between repeats. Real sleeps give the activity's sending thread time to run, so the
 * timing checks allow 100 ms of slack.
 */
package com.dalnevo.flashlight.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.widget.EditText;

import com.dalnevo.flashlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MorseActivityTest {

	/**
	 * These are the two permissions the refusal test answers for; granting them up front lets the
	 * other tests send at once.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** The torch's changes as the device sees them: on or off, and when. */
	private final List<long[]> torch = new ArrayList<>();

	private MorseActivity open() {
		CameraManager camera = Screens.camera();
		// Registered before the screen opens, so the very first change is caught.
		camera.registerTorchCallback(new CameraManager.TorchCallback() {
			@Override
			public void onTorchModeChanged(String cameraId, boolean enabled) {
				// Guarded because changes can arrive from the sending side while the test thread
				// reads the list.
				synchronized (torch) {
					torch.add(new long[]{enabled ? 1 : 0, System.nanoTime() / 1000000});
				}
			}
		}, null);
		return Screens.open(R.id.morse, MorseActivity.class);
	}

	private void send(MorseActivity morse, String text) {
		((EditText) morse.findViewById(R.id.message_edt)).setText(text);
		morse.findViewById(R.id.send_bt).performClick();
	}

	/** Lets the sending thread run, then checks how often the torch changed and gives the changes. */
	private List<long[]> awaitTorch(int changes, long waitMillis) throws InterruptedException {
		// A fixed wait rather than polling: the count must be exact after it, so a late extra
		// change also fails.
		Thread.sleep(waitMillis);
		synchronized (torch) {
			assertEquals(changes, torch.size());
			// Copies the list under the lock, so the caller reads a snapshot.
			return new ArrayList<>(torch);
		}
	}

	@Test
	public void sendsTextOnceAsMorseOnTheTorch() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		MorseActivity morse = open();
		Screens.assertBanner(morse, R.id.ll_ad);
		send(morse, "SOS");
		// ... --- ... in units of 200 ms, then dark: 9 flashes, 8 gaps and the closing off. Nothing
		// follows once the 1.3 s pause has passed.
		List<long[]> changes = awaitTorch(18, 5400 + 1300 + 500);
		// The length in units of the step that ends at change i+1. They total 27 units, the 5400
		// ms in the wait; the last 1 is the final dot before the closing off.
		int[] units = {1, 1, 1, 1, 1, 3, 3, 1, 3, 1, 3, 3, 1, 1, 1, 1, 1};
		for (int i = 0; i < changes.size(); i++) {
			// Even changes are on and odd changes are off, and each step must last its units times
			// 200 ms, within 100 ms.
			assertEquals(i % 2 == 0 ? 1 : 0, changes.get(i)[0]);
			if (i > 0) {
				assertEquals(units[i - 1] * 200, changes.get(i)[1] - changes.get(i - 1)[1], 100);
			}
		}
		morse.finish();
	}

	@Test
	public void loopSwitchRepeatsTheTextAfterThePause() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		MorseActivity morse = open();
		// Tapping the loop switch makes the message repeat after each pause.
		morse.findViewById(R.id.loop_switch).performClick();
		send(morse, "e");
		// On, off, and after the pause on and off again.
		List<long[]> changes = awaitTorch(4, 2000);
		assertEquals(1, changes.get(2)[0]);
		// "e" is one dot: on at 0, off at 200, on again 1300 ms later at 1500, off at 1700. The
		// next on would come at 3000, after the 2000 ms wait ends.
		assertEquals(1300, changes.get(2)[1] - changes.get(1)[1], 100);
		morse.onDestroy();
	}

	@Test
	public void sendingAgainStopsTheMessageInFlight() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		MorseActivity morse = open();
		send(morse, "i");
		// The second send comes 100 ms in, inside the first 200 ms dot. The wait then covers that
		// 100 ms, the second message's 600 ms (dot, gap, dot), the 1300 ms pause and 400 ms of
		// slack.
		Thread.sleep(100);
		send(morse, "i");
		// The first message ends in its first dot; the second runs whole: on, off, on, off.
		awaitTorch(5, 100 + 600 + 1300 + 400);
		morse.onDestroy();
	}

	@Test
	public void refusalsGiveTheirToastAndSendNothing() throws InterruptedException {
		MorseActivity morse = open();
		// Opening without grants makes the screen request the permissions with request code 9.
		assertEquals(9, shadowOf(morse).getLastRequestedPermission().requestCode);
		send(morse, "SOS");
		assertEquals(morse.getString(R.string.no_camera_permission), ShadowToast.getTextOfLatestToast());

		// Simulates the user granting both permissions, so the text checks can run.
		morse.onRequestPermissionsResult(9, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// Whitespace alone counts as no text.
		send(morse, "  ");
		assertEquals(morse.getString(R.string.no_input_text), ShadowToast.getTextOfLatestToast());
		// A single Han character refuses the whole text, even with Latin letters beside it.
		send(morse, "SOS 求救");
		assertEquals(morse.getString(R.string.unsupport_chinese), ShadowToast.getTextOfLatestToast());

		// One denied permission is enough to refuse sending again.
		morse.onRequestPermissionsResult(9, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		send(morse, "SOS");
		assertEquals(morse.getString(R.string.no_camera_permission), ShadowToast.getTextOfLatestToast());
		// No torch change at all within 300 ms confirms that nothing was sent.
		awaitTorch(0, 300);
	}
}
