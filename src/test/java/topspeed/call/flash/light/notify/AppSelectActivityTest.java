/*
 * Robolectric tests of the app picker. The first test adds two fake launcher apps with
 * `launcherApp`, saves a list holding one installed and one uninstalled package, and opens the
 * picker from a row on the settings screen. It waits for the background load, then checks row
 * order, check marks, the counter, pruning of the saved list, tap toggling and the two buttons.
 * The second test captures the AsyncTask executor so it can run the loader by hand and let rows
 * reach the list one at a time, which lets a tap land while loading is only partly done.
 */
package topspeed.call.flash.light.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AppSelectActivityTest extends AppTestBase {

	@Test
	public void helpRowOpensPickerThatListsSavesAndPrunesApps() throws Exception {
		launcherApp("Alpha", "com.alpha");
		launcherApp("Beta", "com.beta");
		// Beta is installed but Gone is not, so the load is expected to drop Gone from the saved
		// list.
		ArrayList<AppEntry> saved = new ArrayList<AppEntry>(Arrays.asList(
				new AppEntry("Beta", "com.beta"), new AppEntry("Gone", "com.gone")));
		settings().saveAppList(saved);

		ModeSettingsActivity screen = launch(true);
		screen.findViewById(R.id.ueuaaauuuouyoeee).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		AppSelectActivity picker = Robolectric.buildActivity(AppSelectActivity.class, started).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.eyaueyaaoeuyauuu);
		// Polls at most 500 times with 10 ms sleeps, about 5 s. Each pass idles the main looper so
		// rows posted by the loader reach the adapter, and the loop stops once three rows are
		// there.
		for (int i = 0; i < 500 && list.getAdapter().getCount() < 3; i++) {
			Thread.sleep(10);
			idle();
		}

		// The two apps and this app's own launcher entry; the saved one comes first, checked.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Beta", ((AppItem) list.getAdapter().getItem(0)).getName());
		// Only the saved row's position is fixed, so Alpha's index among the other rows is
		// searched for rather than assumed.
		int alpha = 1;
		while (!"Alpha".equals(((AppItem) list.getAdapter().getItem(alpha)).getName())) {
			alpha++;
		}
		// Only row 0, the saved Beta, is checked. Alpha and this app's own entry are not.
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 0, ((AppItem) list.getAdapter().getItem(i)).isSelected());
		}
		assertEquals("1", text(picker, R.id.yeeoeuoaeueuyeey));
		// After loading, the stored list keeps only Beta, so the uninstalled Gone entry has been
		// pruned.
		assertEquals(Arrays.asList(new AppEntry("Beta", "com.beta")), settings().getAppList());
		// `serviceRunning` was reset to false in the base setup, so the listener status reads OFF.
		assertEquals("OFF", text(picker, R.id.oeyueuaoyaaaueey));

		// Tapping appends to the saved list. Beta stays first and Alpha follows it, in tap order,
		// and the counter goes to 2.
		list.performItemClick(null, alpha, alpha);
		assertEquals(Arrays.asList(new AppEntry("Beta", "com.beta"), new AppEntry("Alpha", "com.alpha")),
				settings().getAppList());
		assertEquals("2", text(picker, R.id.yeeoeuoaeueuyeey));

		// Unchecking both rows leaves no picks. The preference key is then removed rather than
		// stored as an empty list, and the counter label is cleared.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, alpha, alpha);
		assertNull(app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.APPS_LIST, null));
		assertEquals("", text(picker, R.id.yeeoeuoaeueuyeey));

		picker.findViewById(R.id.yeeyaoaoyyeoayyo).performClick();
		// By default this button opens the notification listener settings.
		assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());
		// A device without that screen gets the accessibility settings instead.
		shadowOf(app).checkActivities(true);
		ResolveInfo accessibility = new ResolveInfo();
		accessibility.activityInfo = new ActivityInfo();
		accessibility.activityInfo.packageName = "com.android.settings";
		accessibility.activityInfo.name = "com.android.settings.Accessibility";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), accessibility);
		picker.findViewById(R.id.yeeyaoaoyyeoayyo).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());
		// This button closes the picker.
		picker.findViewById(R.id.aeauyeeuuaouauyy).performClick();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void aTapWhileAppsLoadKeepsSavedPicksNotListedYet() throws Exception {
		launcherApp("Alpha", "com.alpha");
		launcherApp("Beta", "com.beta");
		settings().saveAppList(new ArrayList<AppEntry>(Arrays.asList(
				new AppEntry("Alpha", "com.alpha"), new AppEntry("Beta", "com.beta"))));
		// Collects the loader task instead of running it, so the test decides when loading
		// happens.
		final ArrayList<Runnable> loader = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				loader.add(task);
			}
		});
		AppSelectActivity picker = Robolectric.buildActivity(AppSelectActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.eyaueyaaoeuyauuu);
		// Runs the background work on the test thread. Its results stay queued on the main looper
		// until they are run.
		loader.get(0).run();
		// Only the first loaded row reaches the list before the tap.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Alpha", ((AppItem) list.getAdapter().getItem(0)).getName());
		list.performItemClick(null, 0, 0);
		// Runs the rows still queued after the tap, which brings Beta into the list.
		idle();

		// Beta, saved but not listed at the tap, stays saved and shows checked.
		assertEquals(Arrays.asList(new AppEntry("Beta", "com.beta")), settings().getAppList());
		assertEquals("Beta", ((AppItem) list.getAdapter().getItem(0)).getName());
		assertTrue(((AppItem) list.getAdapter().getItem(0)).isSelected());
	}

	/**
	 * Installs the package and registers a launcher resolve entry, so the app shows up in
	 * MAIN/LAUNCHER queries with the label as its name.
	 */
	private void launcherApp(String label, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);

		ResolveInfo resolve = new ResolveInfo();
		resolve.nonLocalizedLabel = label;
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = packageName;
		resolve.activityInfo.name = packageName + ".Main";
		resolve.activityInfo.applicationInfo = info.applicationInfo;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
	}
}
