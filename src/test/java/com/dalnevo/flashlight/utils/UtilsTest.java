/*
 * Checks the flashlight's helper classes under Robolectric. It covers Morse encoding of text,
 * detection of Chinese characters, and the conversion of Morse code into timed on/off flash steps.
 * It also covers the permission helpers, which list the permissions not yet granted and judge the
 * results of a permission request.
 */
package com.dalnevo.flashlight.utils;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void encodesLettersOfEitherCaseAndDigitsLeavingOthersOut() {
		// Letters map regardless of case, a run of spaces becomes one " / " word separator, and
		// other characters are dropped.
		assertEquals("... --- ... / ..--- -----", MorseUtil.encode("Sos  20"));
		// Punctuation inside a word is dropped without splitting it. A word made only of
		// punctuation adds no separator of its own.
		assertEquals(".- -... / -.-.", MorseUtil.encode(" a!b ? c "));
		assertEquals("", MorseUtil.encode("?!"));
	}

	@Test
	public void findsChineseText() {
		assertTrue(MorseUtil.isChinese("SOS 求救"));
		// Non-ASCII Latin letters alone do not count as Chinese.
		assertFalse(MorseUtil.isChinese("SOS ÄÖ"));
	}

	@Test
	public void flashDataFollowsMorseTiming() {
		// A dash is three units, the gaps inside a letter one, between letters three, between words seven.
		assertTimes(FlashUtil.getFlashData(MorseUtil.encode("ET A")), 1, 3, 3, 7, 1, 1, 3);
		// Empty input yields no steps. The first case ends on a flash, so no trailing gap follows
		// the last signal.
		assertTimes(FlashUtil.getFlashData(""));
	}

	/**
	 * Expects entries to alternate between flash on at even indexes and off at odd indexes. Each
	 * time must equal its unit count times FlashUtil.UNIT. The units array is scaled in place, and
	 * the data and units must have the same length.
	 */
	private static void assertTimes(ArrayList<FlashUtil.FlashBean> data, int... units) {
		int[] times = new int[data.size()];
		for (int i = 0; i < times.length; i++) {
			assertEquals(i % 2 == 0, data.get(i).isFlag());
			times[i] = data.get(i).getTime();
			units[i] *= FlashUtil.UNIT;
		}
		assertArrayEquals(units, times);
	}

	@Test
	public void permissionsReportWhatIsNotGranted() {
		Application app = RuntimeEnvironment.getApplication();
		// Only CAMERA is granted, so the check returns just the storage permission.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), PermissionUtils.checkMorePermissions(app,
				new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}));

		int granted = PackageManager.PERMISSION_GRANTED;
		assertTrue(PermissionUtils.isPermissionRequestSuccess(new int[]{granted, granted}));
		assertFalse(PermissionUtils.isPermissionRequestSuccess(new int[]{granted, PackageManager.PERMISSION_DENIED}));
		// An empty result array counts as failure, not as vacuous success.
		assertFalse(PermissionUtils.isPermissionRequestSuccess(new int[0]));
	}
}
