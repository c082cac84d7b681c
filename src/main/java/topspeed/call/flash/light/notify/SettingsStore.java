/*
 * Keeps the app's flash settings in one SharedPreferences file behind a lazily created singleton.
 * Getters read straight from the preferences with built-in defaults. Each setter puts a value on
 * one shared editor and commits at once, so the write is on disk and visible to the next read
 * before the setter returns. The app list is stored as one Gson JSON string.
 */
package topspeed.call.flash.light.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SettingsStore
{
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context appContext;
	private static SettingsStore instance;

	private SettingsStore(Context context)
	{
		appContext = context;
		prefs = appContext.getSharedPreferences(
				PrefKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
		editor = prefs.edit();
	}

	/**
	 * Not synchronized; the first call's context is kept and later calls ignore theirs.
	 */
	public static SettingsStore getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SettingsStore(context);
		}

		return instance;
	}

	/**
	 * Serializes the whole list, selection flags included, replacing any earlier list.
	 */
	public void saveAppList(ArrayList<AppEntry> list)
	{
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(PrefKeys.APPS_LIST, json);
		editor.commit();
	}

	/**
	 * The TypeToken subclass keeps the ArrayList<AppEntry> element type that erasure would lose,
	 * so Gson builds AppEntry objects. When nothing is saved, an empty list comes back.
	 */
	public ArrayList<AppEntry> getAppList()
	{
		ArrayList<AppEntry> ls = new ArrayList<AppEntry>();
		Gson gson = new Gson();
		Type ListType = new TypeToken<ArrayList<AppEntry>>() {
		}.getType();
		String json = prefs.getString(PrefKeys.APPS_LIST, null);

		if (json != null)
		{
			ls = gson.fromJson(json, ListType);
			return ls;
		}
		else
			return ls;

	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return prefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean val)
	{
		editor.putBoolean(key, val);
		editor.commit();
	}

	public void setFlashOnOff(boolean val)
	{
		editor.putBoolean(PrefKeys.FLASH_ALERT, val);
		editor.commit();
	}

	/**
	 * Flash alerts default to on, as do the call, SMS and all three ringer-mode switches; DND
	 * defaults to off.
	 */
	public boolean isFlashOnOff()
	{
		return prefs.getBoolean(PrefKeys.FLASH_ALERT, true);
	}

	public boolean isCall()
	{
		return prefs.getBoolean("call", true);
	}

	public void setCall(boolean call)
	{
		editor.putBoolean("call", call);
		editor.commit();
	}

	public boolean isSMS()
	{
		return prefs.getBoolean(PrefKeys.SMS, true);
	}

	public void setSMS(boolean sms)
	{
		editor.putBoolean(PrefKeys.SMS, sms);
		editor.commit();
	}

	public boolean isNormalMode()
	{
		return prefs.getBoolean(PrefKeys.NORMAL_MODE, true);
	}

	public void setNormalMode(boolean mode)
	{
		editor.putBoolean(PrefKeys.NORMAL_MODE, mode);
		editor.commit();
	}

	public boolean isVibrateMode()
	{
		return prefs.getBoolean(PrefKeys.VIBRATE, true);
	}

	public void setVibrateMode(boolean mode)
	{
		editor.putBoolean(PrefKeys.VIBRATE, mode);
		editor.commit();
	}

	public boolean isSilentMode()
	{
		return prefs.getBoolean(PrefKeys.SILENT, true);
	}

	public void setSilentMode(boolean mode)
	{
		editor.putBoolean(PrefKeys.SILENT, mode);
		editor.commit();
	}

	/**
	 * Call and SMS on and off lengths each default to 500; the blink count defaults to 3.
	 */
	public int getCallOnLength()
	{
		return prefs.getInt(PrefKeys.CALL_ON, 500);
	}

	public void setCallOnLength(int length)
	{
		editor.putInt(PrefKeys.CALL_ON, length);
		editor.commit();
	}

	public int getCallOffLength()
	{
		return prefs.getInt(PrefKeys.CALL_OFF, 500);
	}

	public void setCallOffLength(int length)
	{
		editor.putInt(PrefKeys.CALL_OFF, length);
		editor.commit();
	}

	public int getSMSOnLength()
	{
		return prefs.getInt(PrefKeys.SMS_ON, 500);
	}

	public void setSMSOnLength(int length)
	{
		editor.putInt(PrefKeys.SMS_ON, length);
		editor.commit();
	}

	public int getSMSOffLength()
	{
		return prefs.getInt(PrefKeys.SMS_OFF, 500);
	}

	public void setSMSOffLength(int length)
	{
		editor.putInt(PrefKeys.SMS_OFF, length);
		editor.commit();
	}

	public int getTimes()
	{
		return prefs.getInt(PrefKeys.TIMES, 3);
	}

	public void setTimes(int times)
	{
		editor.putInt(PrefKeys.TIMES, times);
		editor.commit();
	}

	/**
	 * Defaults to 0; the receivers flash only when the battery percent is strictly above it.
	 */
	public int getBattery()
	{
		return prefs.getInt(PrefKeys.BATTERY_LEVEL_KEY, 0);
	}

	public void setBattery(int battery)
	{
		editor.putInt(PrefKeys.BATTERY_LEVEL_KEY, battery);
		editor.commit();
	}

	public boolean isDNDOnOff()
	{
		return prefs.getBoolean(PrefKeys.DND, false);
	}

	public void setDNDOnOff(boolean val)
	{
		editor.putBoolean(PrefKeys.DND, val);
		editor.commit();
	}

	/**
	 * The receivers compare these against hours*100+minutes. Both DND times default to 0, so an
	 * unset window matches only the minute starting at midnight.
	 */
	public int getDNDStartTime()
	{
		return prefs.getInt(PrefKeys.DND_START, 0);
	}

	public void setDNDStartTime(int start)
	{
		editor.putInt(PrefKeys.DND_START, start);
		editor.commit();
	}

	public int getDNDStopTime()
	{
		return prefs.getInt(PrefKeys.DND_STOP, 0);
	}

	public void setDNDStopTime(int stop)
	{
		editor.putInt(PrefKeys.DND_STOP, stop);
		editor.commit();
	}

}
