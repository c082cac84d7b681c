/*
 * Robolectric tests of the timing dialogs opened from settings rows: call timing, SMS timing and
 * battery threshold. Slider progress p stands for (p + 1) × 50 ms, and the battery slider moves in
 * 5 % steps. The test button starts the shared `TorchBlinker` with the slider values, and moving a
 * slider updates the running blink. Save writes to `SettingsStore`, while cancel, the cancel
 * button and dismiss stop a running test and keep the stored values.
 */
package topspeed.call.flash.light.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TimingDialogsTest extends AppTestBase {

	@Test
	public void callTimingDialogShowsSavesAndTestsTheTorch() throws Exception {
		// A latch of one, so the test waits for the torch's first switch-on only.
		CountDownLatch torchOn = cameraTorchOn(1);
		ModeSettingsActivity screen = launch(true);
		Dialog dialog = open(screen, R.id.yyuayaeeaaouoyea);
		// Both labels show the stored default of 500 ms.
		assertEquals("500 ms", text(dialog, R.id.yeoeoyooyeoyuyyo));
		assertEquals("500 ms", text(dialog, R.id.aayeeyuoayaeeoaa));

		// Progress 3 gives (3 + 1) × 50 = 200 ms, and progress 0 gives 50 ms.
		slider(dialog, R.id.uaueeyayauaueuoe).setProgress(3);
		slider(dialog, R.id.eyuooyaaauuoeooe).setProgress(0);
		assertEquals("200 ms", text(dialog, R.id.yeoeoyooyeoyuyyo));
		assertEquals("50 ms", text(dialog, R.id.aayeeyuoayaeeoaa));

		dialog.findViewById(R.id.yeyeeyueayoeyaau).performClick();
		await(torchOn);
		assertEquals(200, TorchBlinker.instance.getTime_on());
		assertEquals(50, TorchBlinker.instance.getTime_off());
		// While the test runs, progress 5 changes the live blinker's on length to 300 ms.
		slider(dialog, R.id.uaueeyayauaueuoe).setProgress(5);
		assertEquals(300, TorchBlinker.instance.getTime_on());
		// Pressing the test button a second time stops the blink.
		dialog.findViewById(R.id.yeyeeyueayoeyaau).performClick();
		assertFalse(TorchBlinker.instance.isRunning());

		// Save writes the current slider values, 300 and 50 ms, and closes the dialog.
		dialog.findViewById(R.id.ayaoeoaoeeooueau).performClick();
		assertEquals(300, settings().getCallOnLength());
		assertEquals(50, settings().getCallOffLength());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelAndDismissStopATestWithoutSaving() throws Exception {
		cameraTorchOn(1);
		ModeSettingsActivity screen = launch(true);
		Dialog dialog = open(screen, R.id.yyuayaeeaaouoyea);
		slider(dialog, R.id.uaueeyayauaueuoe).setProgress(0);
		dialog.findViewById(R.id.yeyeeyueayoeyaau).performClick();
		awaitRunning();
		// The cancel button dismisses the dialog, and the dismiss listener stops the blink. The on
		// length stays 500 ms even though its slider was moved to 0.
		dialog.findViewById(R.id.aoauoyaaeoaeoaay).performClick();
		idle();
		assertFalse(TorchBlinker.instance.isRunning());
		assertEquals(500, settings().getCallOnLength());

		dialog = open(screen, R.id.yaooaeuoyyeuuyaa);
		// The SMS dialog's test blink runs until stopped. `cancel()` ends it through the cancel
		// listener, and the stored times stay at their default of 3.
		dialog.findViewById(R.id.yyeuayooeueueeue).performClick();
		awaitRunning();
		dialog.cancel();
		idle();
		assertFalse(TorchBlinker.instance.isRunning());
		assertEquals(3, settings().getTimes());
	}

	@Test
	public void smsTimingDialogSavesLengthsAndTimes() throws Exception {
		ModeSettingsActivity screen = launch(true);
		Dialog dialog = open(screen, R.id.yaooaeuoyyeuuyaa);
		assertEquals("500 ms", text(dialog, R.id.aauooayeooeayaee));
		assertEquals("3 time(s)", text(dialog, R.id.eueaeauyuyyuuuaa));

		// Progress 1 gives 100 ms, progress 19 gives 1000 ms and progress 4 gives 5 times.
		slider(dialog, R.id.aoouueeeoayoaeua).setProgress(1);
		slider(dialog, R.id.oaauuyoyoueeoouu).setProgress(19);
		slider(dialog, R.id.oueaoaauoueoaaeo).setProgress(4);
		assertEquals("1000 ms", text(dialog, R.id.yaaeyaoyauyyeeoo));
		assertEquals("5 time(s)", text(dialog, R.id.eueaeauyuyyuuuaa));
		dialog.findViewById(R.id.yyeaoeaaeaeaaaaa).performClick();
		assertEquals(100, settings().getSMSOnLength());
		assertEquals(1000, settings().getSMSOffLength());
		assertEquals(5, settings().getTimes());
	}

	@Test
	public void batteryDialogSavesInFivePercentStepsAndCancelKeepsTheValue() throws Exception {
		ModeSettingsActivity screen = launch(true);
		Dialog dialog = open(screen, R.id.auaaueaaoeoeoyya);
		// Progress 7 shows 7 × 5 = 35 %.
		slider(dialog, R.id.oeeeeuayauoeueau).setProgress(7);
		assertEquals("35 %", text(dialog, R.id.oaueuoeouooeoaya));
		dialog.findViewById(R.id.yeeuyuooyoayyyau).performClick();
		assertEquals(35, settings().getBattery());
		assertEquals("35 %", text(screen, R.id.uooyeauoouuayaeo));

		dialog = open(screen, R.id.auaaueaaoeoeoyya);
		// Reopening the dialog sets the slider back from the stored 35 %.
		assertEquals(7, slider(dialog, R.id.oeeeeuayauoeueau).getProgress());
		// Progress 20 would be 100 %, but cancel leaves the stored 35 % and the screen label
		// unchanged.
		slider(dialog, R.id.oeeeeuayauoeueau).setProgress(20);
		dialog.findViewById(R.id.eoeuaayueayyyyya).performClick();
		assertEquals(35, settings().getBattery());
		assertEquals("35 %", text(screen, R.id.uooyeauoouuayaeo));
	}

	/**
	 * Clicks a settings row and returns the dialog that opened, asserting that it is showing.
	 */
	private static Dialog open(ModeSettingsActivity screen, int row) {
		screen.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static SeekBar slider(Dialog dialog, int id) {
		return (SeekBar) dialog.findViewById(id);
	}
}
