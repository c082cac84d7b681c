/*
 * Lets the user set the SMS flash on time, off time and repeat count with three seek bars, and try
 * the on/off pattern on the torch before saving. Times move in 50 ms steps and counts in steps of
 * one, each offset by one so that progress 0 means 50 ms or one time. A test run uses the shared
 * TorchBlinker on its own thread, and the seek bar listener pushes new times into it while it
 * blinks. Save writes the three values to the host's mode manager, and cancelling or dismissing
 * the dialog stops any test blink.
 */
package topspeed.call.flash.light.notify;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

public class SmsFlashTimingDialog extends Dialog {

	private ModeSettingsActivity host;
	
	//GUI
	private TextView timeOnLabel;
	private TextView timeOffLabel;
	private TextView timesCountLabel;
	

	private TextView saveButton;
	private TextView cancelButton;
	private TextView toggleButton;
	
	private SeekBar timeOnSeekBar;
	private SeekBar timeOffSeekBar;
	private SeekBar timesSeekBar;
	
	/**
	 * Null while no test blink is running; the toggle button sets it and clears it again when it
	 * stops the blink.
	 */
	private TorchBlinker blinker;
	
	public SmsFlashTimingDialog(ModeSettingsActivity host, int theme) {
		super(host, theme);
		this.host = host;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.uuyyeaaeueeueyye);
		
		//REFERENCES
		timeOnLabel = findViewById(R.id.aauooayeooeayaee);
		timeOffLabel = findViewById(R.id.yaaeyaoyauyyeeoo);
		timesCountLabel = findViewById(R.id.eueaeauyuyyuuuaa);
		
		saveButton = findViewById(R.id.yyeaoeaaeaeaaaaa);
		cancelButton = findViewById(R.id.aoueouyaaeyooyue);
		toggleButton = findViewById(R.id.yyeuayooeueueeue);
		timeOnSeekBar = findViewById(R.id.aoouueeeoayoaeua);
		timeOffSeekBar = findViewById(R.id.oaauuyoyoueeoouu);
		timesSeekBar = findViewById(R.id.oueaoaauoueoaaeo);

		timeOnSeekBar.setOnSeekBarChangeListener(seekBarListener);
		timeOffSeekBar.setOnSeekBarChangeListener(seekBarListener);
		timesSeekBar.setOnSeekBarChangeListener(seekBarListener);

		saveButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		toggleButton.setOnClickListener(clickListener);

		// Inverse of (progress + 1) * 50: a stored 300 ms gives progress 5. A value off the 50 ms
		// grid, such as 275, lands on progress 4 while the label still shows 275 ms.
		timeOnSeekBar.setProgress(host.getModeManager().getSMSOnLength() / 50 - 1);
		timeOffSeekBar.setProgress(host.getModeManager().getSMSOffLength() / 50 - 1);
		timesSeekBar.setProgress(host.getModeManager().getTimes() - 1);
				
		timeOnLabel.setText(host.getModeManager().getSMSOnLength() + " ms");
		timeOffLabel.setText(host.getModeManager().getSMSOffLength() + " ms");
		timesCountLabel.setText(host.getModeManager().getTimes() + " time(s)");
		
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Stopping only sets the blinker's flag; its thread then turns the torch off and
				// releases the camera once its current sleep ends.
				if(blinker!=null)blinker.stop();
			}
		});
		// Set the Dialog to Stop Blinking When Closed
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if(blinker!=null)blinker.stop();
			}
		});
	}
	
	/**
	 * Handles the clicks on the buttons
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.yyeaoeaaeaeaaaaa: //SAVE
				host.getModeManager().setSMSOnLength((timeOnSeekBar.getProgress() + 1)*50);
				host.getModeManager().setSMSOffLength((timeOffSeekBar.getProgress() + 1)*50);
				host.getModeManager().setTimes(timesSeekBar.getProgress() + 1);
				dismiss();
				break;
			case R.id.aoueouyaaeyooyue: //CANCEL
				dismiss();
				break;
			case R.id.yyeuayooeueueeue: //TOGGLE BLINK OFF / ON
				if(blinker==null){
					toggleButton.setText(host.getResources().getString(R.string.test_off));
					// Repeat 0 makes the blinker loop until stopped, using the current bar
					// positions; getInstance reconfigures the one shared instance rather than
					// creating a new one.
					blinker = TorchBlinker.getInstance((timeOnSeekBar.getProgress() + 1)*50, (timeOffSeekBar.getProgress() + 1)*50, 0, false, getContext());
					(new Thread(blinker)).start();
				}
				else{ //STOP TORCHBLINKER
					toggleButton.setText(host.getResources().getString(R.string.test_on));
					if(blinker.isRunning()){
						blinker.stop();
					}
					// Clearing the field makes the next press start a fresh run.
					blinker = null;
				}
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
			case R.id.oueaoaauoueoaaeo:
				timesCountLabel.setText((value + 1) + " time(s)");
				break;
			case R.id.oaauuyoyoueeoouu:
				// A running test picks up the new time at its next off phase, since the blink loop
				// reads the field each cycle.
				if(blinker!=null)blinker.setTime_off((value + 1)*50);
				timeOffLabel.setText(((value + 1)*50) + " ms");
				break;
			case R.id.aoouueeeoayoaeua:
				if(blinker!=null)blinker.setTime_on((value + 1)*50);
				timeOnLabel.setText(((value + 1)*50) + " ms");
				break;
			}
		}
		
	};
}
