/*
 * Shows a dialog where the user picks a battery percentage in steps of 5 on a seek bar, starting
 * from the value held by the host's mode manager. The seek bar listener keeps the percentage label
 * in step with the bar while it moves. OK writes progress times 5 back to the mode manager and
 * hands the same text to the host before closing, and Cancel just closes.
 */
package topspeed.call.flash.light.notify;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

public class BatteryDialog extends Dialog {

	private ModeSettingsActivity host;
	
	private TextView batteryLabel;

	private TextView confirmButton;
	private TextView cancelButton;
	
	private SeekBar batterySeekBar;
	
	public BatteryDialog(ModeSettingsActivity host, int theme) {
		super(host, theme);
		this.host = host;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.yauuayeyeuoaeyyy);

		batteryLabel = findViewById(R.id.oaueuoeouooeoaya);
		
		confirmButton = findViewById(R.id.yeeuyuooyoayyyau);
		cancelButton = findViewById(R.id.eoeuaayueayyyyya);
		
		batterySeekBar = findViewById(R.id.oeeeeuayauoeueau);
		
		batterySeekBar.setOnSeekBarChangeListener(seekBarListener);
		
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		
		// The bar counts steps of 5 percent, so a stored 35 maps to progress 7; a stored value
		// that is not a multiple of 5 is rounded down by the integer division.
		batterySeekBar.setProgress(host.getModeManager().getBattery() / 5);
		
		batteryLabel.setText(host.getModeManager().getBattery() + " %");
	}
	
	/**
	 * Handles the clicks on the buttons
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.yeeuyuooyoayyyau: //OK
				host.getModeManager().setBattery(batterySeekBar.getProgress() * 5);
				host.updateBattery(batterySeekBar.getProgress() * 5 + " %");
				dismiss();
			case R.id.eoeuaayueayyyyya: //CANCEL
				dismiss();
				break;
			}
		}
	};

	/**
	 * Handles the changes of values on the seekbars
	 */	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar s) {}

		@Override
		public void onStartTrackingTouch(SeekBar s) {}

		@Override
		public void onProgressChanged(SeekBar s, int value, boolean user) {
			switch(s.getId())
			{
			case R.id.oeeeeuayauoeueau:
				// Uses the same times-5 scale as the constructor and the OK handler, so progress 7
				// reads 35 %.
				batteryLabel.setText((value * 5) + " %");
				break;
			}
		}
		
	};
}
