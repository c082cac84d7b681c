/*
 * Gathers the preferences file name and the key strings that SettingsStore uses for most settings;
 * the call switch key is written inline there instead.
 */
package topspeed.call.flash.light.notify;

public class PrefKeys
{
	public static final String SMS = "sms";
	public static final String SMS_ON = "sms_on";
	public static final String SMS_OFF = "sms_off";
	public static final String APPS_LIST = "apps_list";
	public static final String TIMES = "times";
	public static final String DND = "dnd";
	public static final String FLASH_ALERT = "flash_alert";
	/**
	 * File name passed to getSharedPreferences, not a key inside it.
	 */
	public static final String PREFS_NAME = "data1";
	public static final String NORMAL_MODE = "nomal";
	public static final String VIBRATE = "vibrate";
	public static final String SILENT = "silent";
	public static final String CALL_ON = "call_on";
	/**
	 * Key for the battery threshold that getBattery and setBattery use.
	 */
	public static final String BATTERY_LEVEL_KEY = "oueueeueuyeeuyyo";
	public static final String CALL_OFF = "call_off";
	public static final String DND_START = "dnd_start";
	public static final String DND_STOP = "dnd_stop";
}
