/*
 * Stand-in for the ad launcher SDK that the settings screen calls (com.testing.AdLauncher).
 * Ad services are not rebuilt here: it shows no ad.
 */
package com.testing;

import android.app.Activity;

public class AdLauncher {

	public static void initialize(Activity activity) {
	}

	public static void showAdAfterDelay(Activity activity, long delayMillis) {
	}
}
