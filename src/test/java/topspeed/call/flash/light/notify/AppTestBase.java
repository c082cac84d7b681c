/*
 * Shared base for the Robolectric tests. Before each test it nulls the settings store, the torch
 * blinker singleton and the service-running flag, so state left by one test cannot reach the next.
 * After each test it stops any blinker thread still going. The helpers start the launcher
 * activity, add a fake camera whose torch-on events count down a latch, poll until the blinker
 * runs, read view text and drain the main looper.
 */
package topspeed.call.flash.light.notify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Resets the app's process-wide singletons between tests and starts screens as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;

	@Before
	public void resetProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The field is private, so reflection is used. Because it is static, `null` is passed as
		// the receiver.
		Field store = SettingsStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
		// This field is reachable from the package, so it is assigned directly.
		TorchBlinker.instance = null;
		FlashNotificationService.serviceRunning = false;
	}

	@After
	public void stopTorch() {
		// A blink thread may outlive its test. `stop` raises the stop flag so the thread ends.
		if (TorchBlinker.instance != null) {
			TorchBlinker.instance.stop();
		}
	}

	protected SettingsStore settings() {
		return SettingsStore.getInstance(app);
	}

	/** Starts whatever activity the manifest names for the launcher, as the launcher would. */
	protected ModeSettingsActivity launch(boolean grantPermissions) throws Exception {
		// Passing false leaves both permissions ungranted, so the screen shows its permission
		// prompt.
		if (grantPermissions) {
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS);
		}
		// The class is looked up through the manifest's launch intent. The cast then fails if the
		// launcher activity is not the settings screen.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (ModeSettingsActivity) Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Adds the device's camera; the latch counts the times its torch is switched on. */
	protected CountDownLatch cameraTorchOn(int times) throws Exception {
		// Counts down once for each torch-on callback, so `await` returns only after `times`
		// switch-ons.
		final CountDownLatch on = new CountDownLatch(times);
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		// Adds camera id 0 so the torch has a device to switch.
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		cameras.registerTorchCallback(new CameraManager.TorchCallback() {
			@Override
			public void onTorchModeChanged(String cameraId, boolean enabled) {
				if (enabled) {
					on.countDown();
				}
			}
		}, null);
		return on;
	}

	protected static void await(CountDownLatch latch) throws Exception {
		// Fails the test when the count has not reached zero within 5 s.
		assertTrue("torch never went on", latch.await(5, TimeUnit.SECONDS));
	}

	protected static void awaitRunning() throws Exception {
		// Polls at most 500 × 10 ms. The caller must already have created the blinker, because a
		// null instance throws here.
		for (int i = 0; i < 500 && !TorchBlinker.instance.isRunning(); i++) {
			Thread.sleep(10);
		}
		assertTrue("blinker never started", TorchBlinker.instance.isRunning());
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static SmoothCheckBox box(Activity screen, int id) {
		return (SmoothCheckBox) screen.findViewById(id);
	}

	protected static void idle() {
		// Runs every task queued on the main looper, such as delivered broadcasts and posted UI
		// work.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
