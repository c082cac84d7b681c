/*
 * Edits the on and off lengths of the call flash, each picked on a seek bar in 50 ms steps where
 * progress p means (p + 1) × 50 ms. Both lengths are read from the host's mode manager when the
 * dialog is built and written back by the save button. A test button runs a TorchBlinker on its
 * own thread, and its timings follow the bars as they move. Cancel and dismiss listeners stop any
 * running test.
 */
package topspeed.call.flash.light.notify;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

public class FlashTimingDialog extends Dialog {

	private TextView onLengthText, offLengthText, saveButton, cancelButton, testButton;
	private SeekBar onSeekBar, offSeekBar;
	
	private ModeSettingsActivity host;
	/**
	 * Set when a test starts and cleared when the test button stops it; whether it is null decides
	 * what the next press does.
	 */
	private TorchBlinker flashBlinker;
	
	public FlashTimingDialog(ModeSettingsActivity modeSettingsActivity, int theme) {
		super(modeSettingsActivity, theme);
		this.host = modeSettingsActivity;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.aaauaoaayuuyyoyu);
		
		onLengthText = findViewById(R.id.yeoeoyooyeoyuyyo);
		offLengthText = findViewById(R.id.aayeeyuoayaeeoaa);
		
		saveButton = findViewById(R.id.ayaoeoaoeeooueau);
		cancelButton = findViewById(R.id.aoauoyaaeoaeoaay);
		testButton = findViewById(R.id.yeyeeyueayoeyaau);
		
		onSeekBar = findViewById(R.id.uaueeyayauaueuoe);
		offSeekBar = findViewById(R.id.eyuooyaaauuoeooe);
		
		onSeekBar.setOnSeekBarChangeListener(seekBarListener);
		offSeekBar.setOnSeekBarChangeListener(seekBarListener);
		
		saveButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		testButton.setOnClickListener(clickListener);
		
		// Turns stored milliseconds back into progress; example: 300 ms gives 300 / 50 − 1 = 5,
		// and integer division means 320 ms also gives 5.
		onSeekBar.setProgress(modeSettingsActivity.getModeManager().getCallOnLength()/50 - 1);
		offSeekBar.setProgress(modeSettingsActivity.getModeManager().getCallOffLength()/50 - 1);
		
		onLengthText.setText(modeSettingsActivity.getModeManager().getCallOnLength() + " ms");
		offLengthText.setText(modeSettingsActivity.getModeManager().getCallOffLength() + " ms");
		
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(flashBlinker != null) {
					flashBlinker.stop();
				}
				
			}
		});
		
		// Runs on every dismissal, including the save and cancel buttons, so a test blink stops
		// when the dialog goes.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(flashBlinker != null) {
					flashBlinker.stop();
				}
			}
		});
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aoauoyaaeoaeoaay:
				dismiss();
				break;
				
			case R.id.ayaoeoaoeeooueau:
				// Turns progress back into milliseconds, e.g. progress 5 gives 300 ms, then
				// dismisses, which stops any test.
				host.getModeManager().setCallOnLength((onSeekBar.getProgress() + 1) * 50);
				host.getModeManager().setCallOffLength((offSeekBar.getProgress() + 1) * 50);
				dismiss();
				break;
			
			case R.id.yeyeeyueayoeyaau:
				// The first press builds a blinker from the current bar values and runs it on a
				// new thread. The next press stops it if it is still running and clears the field,
				// so a later press starts a fresh one.
				if(flashBlinker == null) {
					testButton.setText(host.getResources().getString(R.string.test_off));
					
					flashBlinker = TorchBlinker.getInstance((onSeekBar.getProgress() + 1) * 50, (offSeekBar.getProgress() + 1) * 50, 0, false, getContext());
					new Thread(flashBlinker).start();
					
				}
				else {
					testButton.setText(host.getResources().getString(R.string.test_on));
					
					if(flashBlinker.isRunning()) {
						flashBlinker.stop();
					}
					flashBlinker = null;
				}
				break;

			default:
				break;
			}
		}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.uaueeyayauaueuoe:
				// Moving a bar updates a running test and the label at once; the stored length
				// changes only on save.
				if(flashBlinker != null) {
					flashBlinker.setTime_on((progress + 1) * 50);
				}
				onLengthText.setText((progress + 1) * 50 + " ms");
				break;
			
			case R.id.eyuooyaaauuoeooe:
				if(flashBlinker != null) {
					flashBlinker.setTime_off((progress + 1) * 50);
				}
				offLengthText.setText((progress + 1) * 50 + " ms");
				break;
	
			default:
				break;
			}
		}
	};
}
