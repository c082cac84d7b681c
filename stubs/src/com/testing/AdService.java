/*
 * Stand-in for the ad service SDK that the settings screen calls (com.testing.AdService).
 * Ad services are not rebuilt here: it shows no ad and lets the screen set itself up.
 */
package com.testing;

import android.app.Activity;

public class AdService {

	public static void applyTheme(Activity activity) {
	}

	/** The real SDK may take over the screen; the stand-in never does, so the screen sets itself up. */
	public static boolean prepareActivity(Activity activity) {
		return false;
	}

	public static void scheduleAd(Activity activity) {
	}

	public static void requestAd(Activity activity, String appId, boolean testMode, String frequency) {
	}

	public static void scheduleRatePrompt(Activity activity) {
	}

	public static void showBanner(Activity activity, int viewId, int width, int position) {
	}

	public static void release() {
	}
}
