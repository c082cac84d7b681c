/*
 * Reacts to phone-state and volume-change broadcasts. A phone-state broadcast reads the battery
 * level and registers a PhoneListener. On ringing, that listener applies the ringer-mode, call
 * switch, battery and do-not-disturb checks, then starts a TorchBlinker thread with the saved call
 * on and off lengths. Any later non-ringing state stops a running blink. A volume change stops the
 * blinker from the no-argument getInstance unless its isNormalMode is true.
 */
package topspeed.call.flash.light.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Calendar;

public class PhoneReceiver extends BroadcastReceiver
{
	/**
	 * onReceive fills these fields, and PhoneListener callbacks read them through the enclosing
	 * receiver instance; flashBlinker is also what the listener later stops.
	 */
	private SettingsStore settings;
	private TorchBlinker flashBlinker;
	private int batteryLevel;
	private boolean flashAllowed;
	private AudioManager audioManager;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		settings = SettingsStore.getInstance(context);
		this.context = context;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		String action = intent.getAction();
		if (action.equals("android.intent.action.PHONE_STATE"))
		{
			// fetch latest battery value
			batteryLevel = getBatteryPercent(context);
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A new listener is registered on every PHONE_STATE broadcast. Each one uses the
			// battery level read just above, and removes itself when the call goes idle.
			telephony.listen(new PhoneListener(),
					PhoneStateListener.LISTEN_CALL_STATE);
		}
		else if (action.equals("android.media.VOLUME_CHANGED_ACTION"))
		{
			flashBlinker = TorchBlinker.getInstance();
			if (!flashBlinker.isNormalMode())
			{
				flashBlinker.stop();
			}

		}
	}

	private class PhoneListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch (state)
			{
			case TelephonyManager.CALL_STATE_IDLE:
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
						.listen(this, PhoneStateListener.LISTEN_NONE);
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// main logic for Flash notification on incoming call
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

				// Unlike the notification path, the call switch must also be on and no app list is
				// consulted; the third argument is 0 where the notification path passes 5.
				if (settings.isFlashOnOff() && settings.isCall()
						&& batteryLevel > settings.getBattery()
						&& flashAllowed)
				{
					if (!settings.isDNDOnOff()
							|| (settings.isDNDOnOff() && !isInDndPeriod()))
					{
						// instantiate the TorchBlinker
						flashBlinker = TorchBlinker
								.getInstance(
										settings.getCallOnLength(),
										settings.getCallOffLength(),
										0, flashAllowed, context);
						// start the Torch blinker
						new Thread(flashBlinker).start();
					}
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			}
			// on any call state change after ringing stop the Flash blinking; the ringing state
			// itself keeps the blink it has just started
			if (state != TelephonyManager.CALL_STATE_RINGING && flashBlinker != null
					&& (flashBlinker.isRunning()))
				flashBlinker.stop();
		}

	}

	/**
	 * Computes the same level/scale percent as the notification listener. Any exception, such as
	 * one from a null sticky intent, leaves 0, which fails the strict battery-above-threshold
	 * check even at the default threshold of 0.
	 */
	public int getBatteryPercent(Context context)
	{
		int percentage = 0;
		try
		{
			Intent intent = context
					.getApplicationContext()
					.registerReceiver(null,
							new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			if (level == -1 || scale == -1)
			{
				percentage = 50;
			}
			else
				percentage = (int) ((float) level / scale * 100.0f);
		}
		catch (Exception e)
		{
		}

		return percentage;
	}

	/**
	 * Packs local time as hours*100+minutes, e.g. 18:45 gives 1845.
	 */
	public int currentTimeHhmm()
	{
		Calendar cal = Calendar.getInstance();
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		return hours * 100 + minutes;
	}

	/**
	 * When start < stop, the window falls within one day and includes both ends, e.g. 900 to 1700
	 * covers 1700. When start > stop, it wraps past midnight, e.g. 2200 to 700 covers 100. Equal
	 * times match one minute only.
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
