/*
 * Two stateless checks around runtime permissions. One lists which permissions are still missing
 * before a request is made; the other judges the grant array that the request returns.
 */
package com.dalnevo.flashlight.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

	/**
	 * The permissions of the list that are not granted.
	 */
	public static List<String> checkMorePermissions(Context context, String[] permissions) {
		List<String> denied = new ArrayList<>();
		// The result keeps the input's order, and an input that is empty or fully granted gives an
		// empty list.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied;
	}

	/**
	 * True when the request was answered and every permission granted; a cancelled request gives
	 * no results.
	 */
	public static boolean isPermissionRequestSuccess(int[] grantResults) {
		// Without this check an empty array would pass through the loop and count as success.
		if (grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
