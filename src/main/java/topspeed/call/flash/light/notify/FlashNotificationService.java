/*
 * Blinks the camera torch when a notification arrives from an app in the saved list and the user's
 * settings allow it. onBind loads the settings singleton and the list. Each posted notification
 * reloads the list, then checks the ringer-mode switch, the battery threshold and the
 * do-not-disturb window before starting a TorchBlinker on its own thread. The static
 * serviceRunning flag reports whether the listener is alive.
 */
package topspeed.call.flash.light.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Calendar;

public class FlashNotificationService extends NotificationListenerService
{
	private Context context;
	private TorchBlinker flashBlinker;
	private SettingsStore settings;
	private AudioManager audioManager;
	private int batteryLevel;
	private boolean flashAllowed;
	public static boolean serviceRunning;
	public ArrayList<AppEntry> appList;
	private boolean appMatched = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();
		serviceRunning = true;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn)
	{
		appList = settings.getAppList();
		appMatched = false;
		// A notification matches when any saved entry's package equals its posting package; names
		// are not compared.
		for (AppEntry item : appList)
		{
			if ((item.getPackageName().equals(packageNameOf(sbn))))
			{
				appMatched = true;
				break;
			}
		}
		// User Preferences
		settings = SettingsStore.getInstance(context);

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		batteryLevel = getBatteryPercent(context);
		// Ringer modes other than normal, silent and vibrate disable flashing.
		switch (audioManager.getRingerMode())
		{
		case AudioManager.RINGER_MODE_NORMAL:
			flashAllowed = settings.isNormalMode() ? true : false;
			break;
		case AudioManager.RINGER_MODE_SILENT:
			flashAllowed = settings.isSilentMode() ? true : false;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			flashAllowed = settings.isVibrateMode() ? true : false;
			break;
		default:
			flashAllowed = false;
			break;
		}

		// Battery must be strictly above the threshold, so with the default of 0 a 0 percent
		// reading still blocks flashing.
		if (settings.isFlashOnOff() && batteryLevel > settings.getBattery()
				&& flashAllowed && appMatched)
		{
			if (!settings.isDNDOnOff()
					|| (settings.isDNDOnOff() && !isInDndPeriod()))
			{
				// instantiate the TorchBlinker
				flashBlinker = TorchBlinker.getInstance(500, 500, 5,
						flashAllowed, context);
				// start the Torch blinker
				new Thread(flashBlinker).start();
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification arg0)
	{
	}

	private String packageNameOf(StatusBarNotification sbn)
	{
		return sbn.getPackageName();
	}

	class EmptyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	}

	@Override
	public IBinder onBind(Intent mIntent)
	{
		serviceRunning = true;
		settings = SettingsStore.getInstance(this);
		appList = settings.getAppList();
		return super.onBind(mIntent);
	}

	@Override
	public void onDestroy()
	{
		serviceRunning = false;
		super.onDestroy();
	}

	/**
	 * Reads the sticky battery broadcast through a null receiver. A missing level or scale gives
	 * 50; otherwise it returns the truncated percent, e.g. level 37 of scale 50 gives 74.
	 */
	public int getBatteryPercent(Context context)
	{
		Intent intent = context
				.getApplicationContext()
				.registerReceiver(null,
						new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		if (level == -1 || scale == -1)
		{
			return 50;
		}
		else
			return (int) ((float) level / scale * 100.0f);
	}

	/**
	 * Packs local time as hours*100+minutes, e.g. 9:05 gives 905, the form compared with the
	 * stored DND times.
	 */
	public int currentTimeHhmm()
	{
		Calendar cal = Calendar.getInstance();
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		return hours * 100 + minutes;
	}

	/**
	 * When start is below stop, the window falls within one day and includes both ends. When start
	 * is above stop, it wraps past midnight, so 2200 to 700 covers 2330 and 630 but not 1200.
	 * Equal times match only that one minute.
	 */
	private boolean isInDndPeriod()
	{
		int startTime = settings.getDNDStartTime();
		int endTime = settings.getDNDStopTime();
		boolean valid = false;
		int currentTime = currentTimeHhmm();
		if (currentTime >= 2400 || currentTime < 0)
			valid = false;

		if (startTime < endTime)
		{
			if (currentTime > endTime || currentTime < startTime)
				return false;
			else
				return true;
		}

		else if (startTime > endTime)
		{
			if (currentTime < startTime && currentTime > endTime)
				return false;
			else
				return true;
		}

		else if (startTime == endTime)
		{
			if (currentTime == startTime)
				return true;
			else
				return false;
		}

		return valid;
	}

}
