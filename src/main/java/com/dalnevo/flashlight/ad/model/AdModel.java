/*
 * A plain data holder that AdConfigHelper.loadAdModel fills field by field from the JSON keys of
 * the same names. Nothing checks the values, so any first_* value other than -1 reaches the ad
 * classes unchanged.
 */
package com.dalnevo.flashlight.ad.model;

/**
 * The app's ad config: the ad unit ids, and for each kind of ad a first_* value, where -1 turns
 * that ad off.
 */
public class AdModel {
	public String admob_banner_main;
	public String admob_banner_others;
	public String admob_native_main;
	public String admob_native_other;
	public String admob_full_save;
	public int first_banner;
	public int first_others;
	public int first_native;
	public int first_save;
	/**
	 * The back key opens the exit screen without a native ad while the stored show count is below
	 * this.
	 */
	public int times;
}
