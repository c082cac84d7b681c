/*
 * Robolectric tests of what starts and stops the torch. A PHONE_STATE broadcast reaching
 * `PhoneReceiver` and a posted notification reaching `FlashNotificationService` start a
 * `TorchBlinker` only when the master switch, the call switch, the battery level, the current
 * ringer mode's switch and the DND window all allow it. A call-state change, screen off and, for
 * one blink mode, a volume change stop the blink. Setup adds a camera, an 80 % battery, a ringing
 * call and normal ringer mode. The helpers `flashes` and `notifies` null the blinker singleton
 * first and then report whether a new one was created.
 */
package topspeed.call.flash.light.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TorchAlertsTest extends AppTestBase {

	private static final String PHONE_STATE = "android.intent.action.PHONE_STATE";
	private CountDownLatch torchOn;
	private TelephonyManager phone;
	private AudioManager audio;

	@Before
	public void ringingPhoneWithCharge() throws Exception {
		// A latch of five, so `await` here waits for five torch switch-ons, that is, five blink
		// cycles.
		torchOn = cameraTorchOn(5);
		battery(80);
		phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	@Test
	public void ringingCallBlinksWithStoredLengthsUntilTheCallStateChanges() throws Exception {
		settings().setCallOnLength(300);
		settings().setCallOffLength(150);
		// The broadcast is delivered when the main looper is idled.
		app.sendBroadcast(new Intent(PHONE_STATE));
		idle();
		await(torchOn);
		assertEquals(300, TorchBlinker.instance.getTime_on());
		assertEquals(150, TorchBlinker.instance.getTime_off());
		assertTrue(TorchBlinker.instance.isRunning());

		// Changing the call state out of ringing stops the blink at once.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(TorchBlinker.instance.isRunning());

		// The next call rings after the battery fell below the threshold: no listener of the
		// last call is left to flash with its old reading.
		TorchBlinker.instance = null;
		// 10 % is below the 20 % threshold, so the new ringing call creates no blinker.
		battery(10);
		settings().setBattery(20);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(PHONE_STATE));
		idle();
		assertNull(TorchBlinker.instance);
	}

	@Test
	public void pickedAppsNotificationBlinksFiveTimesAndOthersDoNot() throws Exception {
		settings().saveAppList(new ArrayList<AppEntry>(Arrays.asList(new AppEntry("Chat", "com.chat"))));
		FlashNotificationService service = Robolectric.buildService(FlashNotificationService.class).create().bind().get();

		// `com.other` is not in the picked list, so no blinker is created.
		service.onNotificationPosted(notification("com.other"));
		assertNull(TorchBlinker.instance);
		service.onNotificationPosted(notification("com.chat"));
		await(torchOn);
		// A picked app's notification blinks five times at 500 ms on and 500 ms off.
		assertEquals(5, TorchBlinker.instance.getRepeat());
		assertEquals(500, TorchBlinker.instance.getTime_on());
		assertEquals(500, TorchBlinker.instance.getTime_off());

		// The running service shows as on, on the settings screen and in the picker.
		ModeSettingsActivity screen = launch(true);
		assertTrue(box(screen, R.id.yeoaoaoeyaoyuaoa).isChecked());
		AppSelectActivity picker = Robolectric.buildActivity(AppSelectActivity.class).setup().get();
		assertEquals("ON", text(picker, R.id.oeyueuaoyaaaueey));
	}

	@Test
	public void screenOffAndVolumeChangeStopABlink() throws Exception {
		// The fourth argument is true here, and this blink survives a volume change but stops on
		// screen off.
		new Thread(TorchBlinker.getInstance(500, 500, 0, true, app)).start();
		awaitRunning();
		app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		idle();
		assertTrue("a normal-mode blink outlasts a volume change", TorchBlinker.instance.isRunning());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(TorchBlinker.instance.isRunning());

		Thread.sleep(50);
		// With the fourth argument false, a volume change stops the blink.
		new Thread(TorchBlinker.getInstance(500, 500, 0, false, app)).start();
		awaitRunning();
		app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		idle();
		assertFalse(TorchBlinker.instance.isRunning());
	}

	@Test
	public void batteryMustBeStrictlyAboveTheThreshold() throws Exception {
		// The battery is at 80 % with a threshold of 80, so nothing flashes. At 81 % it flashes,
		// so the level must be strictly above the threshold.
		settings().setBattery(80);
		assertFalse(flashes(new PhoneReceiver()));
		battery(81);
		assertTrue(flashes(new PhoneReceiver()));
	}

	@Test
	public void eachRingerModeFollowsItsOwnSwitch() throws Exception {
		int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
		String[] keys = {PrefKeys.NORMAL_MODE, PrefKeys.VIBRATE, PrefKeys.SILENT};
		// For each mode, turning its own key off stops the flash. The next mode's key is then
		// turned off and this mode's key back on, and a flash shows that only the current mode's
		// key counts. For example, with the normal ringer, NORMAL_MODE false gives no flash, and
		// with VIBRATE false and NORMAL_MODE true it flashes.
		for (int i = 0; i < modes.length; i++) {
			audio.setRingerMode(modes[i]);
			settings().setBoolean(keys[i], false);
			assertFalse(keys[i], flashes(new PhoneReceiver()));
			settings().setBoolean(keys[(i + 1) % 3], false);
			settings().setBoolean(keys[i], true);
			assertTrue(keys[i], flashes(new PhoneReceiver()));
			settings().setBoolean(keys[(i + 1) % 3], true);
		}
	}

	@Test
	public void dndWindowSuppressesAFlashOnlyInsideIt() throws Exception {
		settings().setDNDOnOff(true);
		// Both ends of the 900–1700 window suppress a flash, while 1800 and 859 flash. The
		// 2200–700 window wraps past midnight and covers 2300 and 630 but not 1200. When start
		// equals stop, only that exact minute, 1000, is suppressed.
		assertFalse(flashesAt(900, 900, 1700));
		assertFalse(flashesAt(1700, 900, 1700));
		assertTrue(flashesAt(1800, 900, 1700));
		assertTrue(flashesAt(859, 900, 1700));
		assertFalse(flashesAt(2300, 2200, 700));
		assertFalse(flashesAt(630, 2200, 700));
		assertTrue(flashesAt(1200, 2200, 700));
		assertFalse(flashesAt(1000, 1000, 1000));
		assertTrue(flashesAt(1001, 1000, 1000));
		settings().setDNDOnOff(false);
		// With DND off, a time inside the window still flashes.
		assertTrue(flashesAt(1200, 900, 1700));
	}

	@Test
	public void masterAndCallSwitchesEachStopAFlash() throws Exception {
		settings().setFlashOnOff(false);
		assertFalse(flashes(new PhoneReceiver()));
		settings().setFlashOnOff(true);
		settings().setCall(false);
		assertFalse(flashes(new PhoneReceiver()));
		settings().setCall(true);
		assertTrue(flashes(new PhoneReceiver()));
	}

	@Test
	public void notificationsFollowTheSameMasterBatteryRingerAndDndRules() throws Exception {
		settings().saveAppList(new ArrayList<AppEntry>(Arrays.asList(new AppEntry("Chat", "com.chat"))));
		// This service reports 12:00 for its DND check.
		FlashNotificationService service = Robolectric.buildService(NoonService.class).create().bind().get();
		settings().setFlashOnOff(false);
		assertFalse(notifies(service));
		settings().setFlashOnOff(true);
		// An 80 % threshold with the battery at 80 % blocks the flash, and 0 lets it pass.
		settings().setBattery(80);
		assertFalse(notifies(service));
		settings().setBattery(0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		settings().setSilentMode(false);
		assertFalse(notifies(service));
		settings().setSilentMode(true);
		settings().setDNDOnOff(true);
		// 1100–1300 contains noon and blocks the flash. With the stop moved to 1159, noon is
		// outside the window.
		settings().setDNDStartTime(1100);
		settings().setDNDStopTime(1300);
		assertFalse(notifies(service));
		settings().setDNDStopTime(1159);
		assertTrue(notifies(service));
	}

	/** The listener service at 12:00, for its DND window. */
	public static class NoonService extends FlashNotificationService {
		@Override
		public int currentTimeHhmm() {
			return 1200;
		}
	}

	/**
	 * Fixes the receiver's clock to `hhmm` so the DND window can be tested at chosen minutes.
	 */
	private boolean flashesAt(final int hhmm, int start, int stop) throws Exception {
		settings().setDNDStartTime(start);
		settings().setDNDStopTime(stop);
		return flashes(new PhoneReceiver() {
			@Override
			public int currentTimeHhmm() {
				return hhmm;
			}
		});
	}

	/** Delivers a ringing call to the receiver; true when it started a blink, which is then stopped. */
	private boolean flashes(PhoneReceiver receiver) throws Exception {
		// Nulling the singleton means only a blinker made by this call is counted.
		TorchBlinker.instance = null;
		receiver.onReceive(app, new Intent(PHONE_STATE));
		if (TorchBlinker.instance == null) {
			return false;
		}
		// Waits until the blink is running, stops it, then pauses briefly before the next check.
		awaitRunning();
		TorchBlinker.instance.stop();
		Thread.sleep(20);
		return true;
	}

	private boolean notifies(FlashNotificationService service) throws Exception {
		TorchBlinker.instance = null;
		service.onNotificationPosted(notification("com.chat"));
		// Five blinks end by themselves.
		return TorchBlinker.instance != null;
	}

	/**
	 * A sticky broadcast stays available to later receivers, so this sets the level that is read
	 * afterwards. For example, level 80 with scale 100 is 80 %.
	 */
	private void battery(int percent) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/**
	 * A notification from `packageName` with id 1, for the current user.
	 */
	private static StatusBarNotification notification(String packageName) {
		return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(),
				Process.myUserHandle(), null, 0);
	}
}
