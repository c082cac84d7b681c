/*
 * Settings screen for a flash-notification feature. It loads saved switches and do-not-disturb
 * times from SettingsStore into checkboxes, rows and labels, and writes each user change straight
 * back to the store. Checkbox changes go through checkedListener. Row taps go through
 * clickListener, which toggles boxes or opens timing and battery dialogs, time pickers or
 * AppSelectActivity. updateControlStates greys out and locks the dependent controls whenever the
 * master flash switch is off. onCreate must assign modeManager before initView runs, and on
 * Android 6.0 and later it asks for phone-state and SMS-receive permissions, closing the screen if
 * the user refuses.
 */
package topspeed.call.flash.light.notify;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.refactor.library.SmoothCheckBox;

import com.testing.AdService;
import com.testing.AdLauncher;

import java.util.ArrayList;
import java.util.List;

public class ModeSettingsActivity extends AppCompatActivity {
	
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * arriving under any other code are ignored there.
	 */
	private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;
	
	/**
	 * Assigned in onCreate only after the AdService.prepareActivity check passes, and needed by
	 * initView and both listeners.
	 */
	private SettingsStore modeManager;
	private LinearLayout bannerLayout;
	private RelativeLayout callLayout, smsLayout, normalModeLayout, vibrateLayout, silentLayout, helpLayout, 
	ruleLayout, dndStartLayout, dndStopLayout;
	
	private TextView callTitleText, callSubtitleText, smsTitleText, smsSubtitleText, flashLabel,normalModeLabel,
	vibrateLabel, silentLabel, dndLabel, batteryText, dndStartTitleText, dndStopTitleText, dndStartTimeText, dndStopTimeText;
	private SmoothCheckBox flashCheckBox, callCheckBox, smsCheckBox, normalModeCheckBox, vibrateCheckBox, silentCheckBox,
	autoStartCheckBox, dndCheckBox;
	
	/**
	 * Holds whichever SMS timing, call timing or battery dialog was opened last. clickListener
	 * opens a new one only when this is null or no longer showing, so repeated taps never stack
	 * two of them. The time pickers are not tracked here.
	 */
	private Dialog currentDialog;
	
	//Checkbox listener
	private SmoothCheckBox.OnCheckedChangeListener checkedListener = new SmoothCheckBox.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
			// Dispatches on the checkbox's view id. Each case writes the new value to modeManager
			// first and then adjusts the views that depend on it.
			switch(checkBox.getId())
			{
			case R.id.ueoeeyeoyouaauuu:
				if(isChecked)
				{
					modeManager.setFlashOnOff(true);
					// Flash is the master switch, so changing it re-evaluates every dependent
					// control rather than just one row.
					updateControlStates(true);
				}
				else
				{
					modeManager.setFlashOnOff(false);
					updateControlStates(false);
				}
				break;
			case R.id.aeeaououeyeoeeua:
			{
				if(isChecked)
				{
					modeManager.setCall(true);
					// The call row stays tappable only while call flashing is on, and its two
					// texts switch between the normal and disabled colours to match.
					callLayout.setClickable(true);
					callTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_normal));
					callSubtitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_seekbar_text_title));
				}
				else
				{
					modeManager.setCall(false);
					callLayout.setClickable(false);
					callTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_disable));
					callSubtitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_disable));
				}
				break;
			}
			case R.id.uaaooyoeaeueueou:
				if(isChecked)
				{
					modeManager.setSMS(true);
					// Same pattern as the call row: the SMS row is tappable and normally coloured
					// only while SMS flashing is on.
					smsLayout.setClickable(true);
					smsTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_normal));
					smsSubtitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_seekbar_text_title));
				}
				else
				{
					modeManager.setSMS(false);
					smsLayout.setClickable(false);
					smsTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_disable));
					smsSubtitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_disable));
				}
				break;
			case R.id.uoaoeuaauueoaeee:
				if(isChecked)
				{
					modeManager.setNormalMode(true);
				}
				else
				{
					modeManager.setNormalMode(false);
				}
				break;
			case R.id.yoyoeaaauyoueuuo:
				if(isChecked)
				{
					modeManager.setVibrateMode(true);
				}
				else
				{
					modeManager.setVibrateMode(false);
				}
				break;
			case R.id.eoyaeeyuoeuuaeuu:
				if(isChecked)
				{
					modeManager.setSilentMode(true);
				}
				else
				{
					modeManager.setSilentMode(false);
				}
				break;
			case R.id.yueoyoyyooaaoaoo:
			{
				if(isChecked)
				{
					modeManager.setDNDOnOff(true);
					// Both time rows follow the DND switch, so start and stop times can be edited
					// only while it is on.
					dndStartLayout.setClickable(true);
					dndStopLayout.setClickable(true);
					dndStartTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_normal));
					dndStopTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_normal));
				}
				else
				{
					modeManager.setDNDOnOff(false);
					dndStartLayout.setClickable(false);
					dndStopLayout.setClickable(false);
					dndStartTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_disable));
					dndStopTitleText.setTextColor(ColorUtils.getColor(ModeSettingsActivity.this, R.color.lollipop_light_text_disable));
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	//Click listener
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId())
			{
			case R.id.yaooaeuoyyeuuyaa:	//SMS
				if(currentDialog == null || !currentDialog.isShowing())
				{
					currentDialog = new SmsFlashTimingDialog(ModeSettingsActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
					currentDialog.show();
				}
				break;
			case R.id.yyuayaeeaaouoyea:	//Call
				if(currentDialog == null || !currentDialog.isShowing())
				{
					currentDialog = new FlashTimingDialog(ModeSettingsActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
					currentDialog.show();
				}
				break;
			case R.id.youyyayuuyueooey:	//Start time
				// DND times are stored as one int, hour*100+minute. A stored 2230 splits into hour
				// 2230/100 = 22 and minute 2230%100 = 30, which preset the 24-hour picker.
				final int dndTime = modeManager.getDNDStartTime();
				TimePickerDialog timeDialog = new TimePickerDialog(ModeSettingsActivity.this, new TimePickerDialog.OnTimeSetListener() 
				{
					
					@Override
					public void onTimeSet(TimePicker timePicker, int hour, int minute) {
						// Encodes the picked time the same way: 7:05 becomes 705 and is shown
						// zero-padded as 07:05.
						modeManager.setDNDStartTime(hour*100 + minute);
						dndStartTimeText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
					}
				}, dndTime/100, dndTime%100, true);
				timeDialog.setTitle(ModeSettingsActivity.this.getString(R.string.start_time));
				timeDialog.show();
				break;
			case R.id.yyaoaeuyeeuauouu:	//Stop time
			{
				// Uses the same hour*100+minute encoding as the start time, kept under its own
				// setting.
				final int dndTime2 = modeManager.getDNDStopTime();
				TimePickerDialog timeDialog2 = new TimePickerDialog(ModeSettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker timePicker, int hour, int minute) {
						modeManager.setDNDStopTime(hour*100 + minute);
						dndStopTimeText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
					}
				}, dndTime2/100, dndTime2%100, true);
				timeDialog2.setTitle(ModeSettingsActivity.this.getString(R.string.end_time));
				timeDialog2.show();
				break;
			}
			case R.id.oyaoaouaoyoyyuay:
				// Tapping the row only flips its checkbox. The store write for that mode happens
				// in checkedListener under the box's id, so the mode is saved in one place.
				if(normalModeCheckBox.isChecked())
				{
					normalModeCheckBox.setChecked(false);
				}
				else
				{
					normalModeCheckBox.setChecked(true);
				}
				break;
			case R.id.eeaoyoayeuyyeuua:
				if(vibrateCheckBox.isChecked())
				{
					vibrateCheckBox.setChecked(false);
				}
				else
				{
					vibrateCheckBox.setChecked(true);
				}
				break;
			case R.id.yauyyyyayoyaoyao:
				if(silentCheckBox.isChecked())
				{
					silentCheckBox.setChecked(false);
				}
				else
				{
					silentCheckBox.setChecked(true);
				}
				break;
			case R.id.yeoaoaoeyaoyuaoa:
			case R.id.ueuaaauuuouyoeee:
			{
				// JELLY_BEAN_MR2 is Android 4.3, matching the toast text. The help row and the
				// auto-start checkbox both lead here.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					Intent intent=new Intent(ModeSettingsActivity.this, AppSelectActivity.class);
					ModeSettingsActivity.this.startActivity(intent);
				}
				else 
				{
					Toast.makeText(ModeSettingsActivity.this, "Not available. Android 4.3 or higher is required.", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.auaaueaaoeoeoyya:
				if(currentDialog == null || !currentDialog.isShowing())
				{
					currentDialog = new BatteryDialog(ModeSettingsActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
					currentDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};
	//End click listener
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AdService.applyTheme is called ahead of super.onCreate, so anything it sets on the
		// activity is in place before the base class initialises.
		AdService.applyTheme(this);
		super.onCreate(savedInstanceState);
		// When prepareActivity returns true, onCreate stops here. No layout is set, modeManager
		// stays null and initView never runs.
		if(AdService.prepareActivity(this))
		{
			return;
		}
		setContentView(R.layout.oyuuauuouoeooeuu);
		// Must be assigned before initView, which reads every stored setting through it.
		modeManager = SettingsStore.getInstance(this);
		
		AdService.scheduleAd(this);
		AdLauncher.initialize(this);

		AdService.requestAd(this, "YOUR_APP_ID", false, "10");
		
		AdService.scheduleRatePrompt(this);

		initView();
		
		AdService.showBanner(this, R.id.ayeyeaoouyuuoaoy, 200, 4);

		AdLauncher.showAdAfterDelay(this, 7000L);
		
		//Request permission
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Runtime permissions exist only from Android 6.0 (M). Earlier versions grant them at
			// install, so no check is made there.
			checkAndRequestPermissions();
		}
	}
	
	/**
	 * Collects whichever of the two permissions are not yet granted. If any are missing, it shows
	 * an explanation dialog before the system request; if none are, it returns true without
	 * showing anything.
	 */
	private boolean checkAndRequestPermissions() 
	{
		int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		int sms = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);

		// Declared final so the dialog listener below can capture it; it holds zero, one or two
		// permission names.
		final List<String> listPermissionsNeeded = new ArrayList<String>();

		if (phoneState != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (sms != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
		}
		if (!listPermissionsNeeded.isEmpty()) 
		{
	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
				    case DialogInterface.BUTTON_POSITIVE:
				    	// Requests only the missing permissions. The answer arrives in
				    	// onRequestPermissionsResult under REQUEST_ID_MULTIPLE_PERMISSIONS.
				    	ActivityCompat.requestPermissions(ModeSettingsActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
								REQUEST_ID_MULTIPLE_PERMISSIONS);
				        break;

				    case DialogInterface.BUTTON_NEGATIVE:
				    	// Refusing the explanation closes the screen without ever asking the
				    	// system.
				    	finish();
				        break;
					}
				}
	        };

    	    AlertDialog.Builder builder = new AlertDialog.Builder(ModeSettingsActivity.this);
    	    builder.setMessage(R.string.beg_for_permission).setPositiveButton(android.R.string.yes, dialogClickListener).setIcon(R.mipmap.yuyyauuayyyyyuyy)
    	    .setTitle(R.string.grant_permi).setNegativeButton(android.R.string.no, dialogClickListener).show();
    	    // A false result means a request may still be pending, while true means both
    	    // permissions were already granted.
    	    return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) 
		{
			case REQUEST_ID_MULTIPLE_PERMISSIONS:
			{
				// Any denied permission closes the activity. An empty result array, as when the
				// request is interrupted, leaves the activity open.
				for (int result : grantResults) 
				{
					if (result != PackageManager.PERMISSION_GRANTED) 
					{
						finish();
						break;
					}
				}
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Shows the given string as is, whereas initView appends " %" to the stored value.
	 */
	public void updateBattery(String battery){
		batteryText.setText(battery);
	}
	
	/**
	 * Falls back to SettingsStore.getInstance when the field is still null, for example when
	 * onCreate returned early before assigning it.
	 */
	public SettingsStore getModeManager() {
		if(modeManager != null){
			return modeManager;
		}else{
			return SettingsStore.getInstance(this);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Ad resources are released before the base class tears the activity down.
		AdService.release();
		super.onDestroy();
	}

	/**
	 * Looks up every view, attaches the listeners and then fills the views from the store. Click
	 * listeners go on the rows and on autoStartCheckBox, and checked listeners go on the other
	 * seven boxes.
	 */
	public void initView()
	{
		callLayout = findViewById(R.id.yyuayaeeaaouoyea);
		smsLayout = findViewById(R.id.yaooaeuoyyeuuyaa);
		normalModeLayout = findViewById(R.id.oyaoaouaoyoyyuay);
		vibrateLayout = findViewById(R.id.eeaoyoayeuyyeuua);
		silentLayout = findViewById(R.id.yauyyyyayoyaoyao);
		helpLayout = findViewById(R.id.ueuaaauuuouyoeee);
		ruleLayout = findViewById(R.id.auaaueaaoeoeoyya);
		dndStartLayout = findViewById(R.id.youyyayuuyueooey);
		dndStopLayout = findViewById(R.id.yyaoaeuyeeuauouu);
		
		bannerLayout = findViewById(R.id.oeyeyuuyuaueooee);
		
		callTitleText = findViewById(R.id.uuyeuayouaoueuoe);
		callSubtitleText = findViewById(R.id.uyyyyyyuyyyeeyyu);
		smsTitleText = findViewById(R.id.oeaaaoueooaooeua);
		smsSubtitleText = findViewById(R.id.uooaoyoaoyuyayuo);
		flashLabel = findViewById(R.id.oeooaouoaeyuueyo);
		normalModeLabel = findViewById(R.id.euueooaoueoeueoo);
		vibrateLabel = findViewById(R.id.eaaoeaeeeueoayoo);
		silentLabel = findViewById(R.id.ueyaoauaayuyaeeu);
		dndLabel = findViewById(R.id.youooyuaoaeeouyo);
		batteryText = findViewById(R.id.uooyeauoouuayaeo);
		dndStartTitleText = findViewById(R.id.aeoouyaaauyueaye);
		dndStopTitleText = findViewById(R.id.eyeoyoueuaaoayoy);
		dndStartTimeText = findViewById(R.id.aouoyeeuuuyueuuo);
		dndStopTimeText = findViewById(R.id.uyuyauyyaoyuyyya);
		
		flashCheckBox = findViewById(R.id.ueoeeyeoyouaauuu);
		callCheckBox = findViewById(R.id.aeeaououeyeoeeua);
		smsCheckBox = findViewById(R.id.uaaooyoeaeueueou);
		normalModeCheckBox = findViewById(R.id.uoaoeuaauueoaeee);
		vibrateCheckBox = findViewById(R.id.yoyoeaaauyoueuuo);
		silentCheckBox = findViewById(R.id.eoyaeeyuoeuuaeuu);
		autoStartCheckBox = findViewById(R.id.yeoaoaoeyaoyuaoa);
		dndCheckBox = findViewById(R.id.yueoyoyyooaaoaoo);
		
		callLayout.setOnClickListener(clickListener);
		smsLayout.setOnClickListener(clickListener);
		normalModeLayout.setOnClickListener(clickListener);
		vibrateLayout.setOnClickListener(clickListener);
		silentLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		ruleLayout.setOnClickListener(clickListener);
		dndStartLayout.setOnClickListener(clickListener);
		dndStopLayout.setOnClickListener(clickListener);
		autoStartCheckBox.setOnClickListener(clickListener);
		
		modeManager.getCallOnLength();
		modeManager.getCallOffLength();
		modeManager.getSMSOnLength();
		modeManager.getSMSOffLength();
		modeManager.getTimes();
		
		// Shows the stored battery value followed by " %".
		batteryText.setText(modeManager.getBattery() + " %");
		
		// Decodes the stored hour*100+minute values for display, so 705 is shown as 07:05 and 2230
		// as 22:30.
		int dndTime = modeManager.getDNDStartTime();
		int hour = dndTime/100;
		int minute =  dndTime%100;
		dndStartTimeText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
		dndTime = modeManager.getDNDStopTime();
		hour = dndTime/100;
		minute =  dndTime%100;
		dndStopTimeText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
		
		// Listeners go on before the stored states are applied below. The closing
		// updateControlStates call then sets every dependent state from the store either way.
		flashCheckBox.setOnCheckedChangeListener(checkedListener);
		callCheckBox.setOnCheckedChangeListener(checkedListener);
		smsCheckBox.setOnCheckedChangeListener(checkedListener);
		normalModeCheckBox.setOnCheckedChangeListener(checkedListener);
		vibrateCheckBox.setOnCheckedChangeListener(checkedListener);
		silentCheckBox.setOnCheckedChangeListener(checkedListener);
		dndCheckBox.setOnCheckedChangeListener(checkedListener);
		
		flashCheckBox.setChecked(modeManager.isFlashOnOff());
		callCheckBox.setChecked(modeManager.isCall());
		smsCheckBox.setChecked(modeManager.isSMS());
		normalModeCheckBox.setChecked(modeManager.isNormalMode());
		vibrateCheckBox.setChecked(modeManager.isVibrateMode());
		silentCheckBox.setChecked(modeManager.isSilentMode());
		dndCheckBox.setChecked(modeManager.isDNDOnOff());
		
		// Applies the flash-dependent enabled, clickable and colour state once, after all boxes
		// hold their stored values.
		updateControlStates(modeManager.isFlashOnOff());
	}
	
	/**
	 * Enables or disables each dependent checkbox and row to match the master flash switch. It
	 * then recolours labels from the resulting clickable states.
	 */
	private void updateControlStates(boolean flash)
	{
		callCheckBox.setEnabled(flash);
		smsCheckBox.setEnabled(flash);
		normalModeCheckBox.setEnabled(flash);
		vibrateCheckBox.setEnabled(flash);
		silentCheckBox.setEnabled(flash);
		autoStartCheckBox.setEnabled(flash);
		dndCheckBox.setEnabled(flash);
		
		// Every row first follows the master switch alone.
		callLayout.setClickable(flash);
		smsLayout.setClickable(flash);
		normalModeLayout.setClickable(flash);
		vibrateLayout.setClickable(flash);
		silentLayout.setClickable(flash);
		helpLayout.setClickable(flash);
		ruleLayout.setClickable(flash);
		dndStartLayout.setClickable(flash);
		dndStopLayout.setClickable(flash);
		
		// With flash on, the call, SMS and DND-time rows are narrowed further to their own
		// settings. With flash off they stay locked whatever is stored.
		if(flash)
		{
			callLayout.setClickable(modeManager.isCall());
			smsLayout.setClickable(modeManager.isSMS());
			dndStartLayout.setClickable(modeManager.isDNDOnOff());
			dndStopLayout.setClickable(modeManager.isDNDOnOff());
		}
		
		int normalColor = ColorUtils.getColor(this, R.color.lollipop_light_text_normal);
		int disabledColor = ColorUtils.getColor(this, R.color.lollipop_light_text_disable);
		
		if(flash)
		{
			flashLabel.setTextColor(normalColor);
			normalModeLabel.setTextColor(normalColor);
			vibrateLabel.setTextColor(normalColor);
			silentLabel.setTextColor(normalColor);
			dndLabel.setTextColor(normalColor);
			dndStartTitleText.setTextColor(normalColor);
			dndStopTitleText.setTextColor(normalColor);
		}
		else
		{
			flashLabel.setTextColor(disabledColor);
			normalModeLabel.setTextColor(disabledColor);
			vibrateLabel.setTextColor(disabledColor);
			silentLabel.setTextColor(disabledColor);
			dndLabel.setTextColor(disabledColor);
			dndStartTitleText.setTextColor(disabledColor);
			dndStopTitleText.setTextColor(disabledColor);
		}
		
		// Colours are read back from the clickable state just set, so they reflect both rules. For
		// example, flash on but call off leaves the call row unclickable and its texts in the
		// disabled colour.
		if(callLayout.isClickable())
		{
			callTitleText.setTextColor(normalColor);
			callSubtitleText.setTextColor(ColorUtils.getColor(this, R.color.lollipop_seekbar_text_title));
		}
		else
		{
			callTitleText.setTextColor(disabledColor);
			callSubtitleText.setTextColor(disabledColor);
		}
		if(smsLayout.isClickable())
		{
			smsTitleText.setTextColor(normalColor);
			smsSubtitleText.setTextColor(ColorUtils.getColor(this, R.color.lollipop_seekbar_text_title));
		}
		else
		{
			smsTitleText.setTextColor(disabledColor);
			smsSubtitleText.setTextColor(disabledColor);
		}
		// These override the DND title colours set above, so a DND title greys out when DND is off
		// even while flash is on.
		if(dndStartLayout.isClickable())
		{
			dndStartTitleText.setTextColor(normalColor);
		}
		else
		{
			dndStartTitleText.setTextColor(disabledColor);
		}
		if(dndStopLayout.isClickable())
		{
			dndStopTitleText.setTextColor(normalColor);
		}
		else
		{
			dndStopTitleText.setTextColor(disabledColor);
		}
	}

	@Override
	protected void onResume() {
		//Update running status for auto start
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// serviceRunning is a static flag read on every resume, so the box is updated when
			// returning from AppSelectActivity. autoStartCheckBox has only a click listener, so
			// setting it here writes nothing to the store. Below Android 4.3 the box is left as it
			// is.
			if(FlashNotificationService.serviceRunning == true)
			{
				autoStartCheckBox.setChecked(true);
			}
			else
			{
				autoStartCheckBox.setChecked(false);
			}
		}
		super.onResume();
	}
}
