/*
 * Robolectric tests of the settings screen, opened through the launcher intent. They check the
 * values shown from a fresh or preset `SettingsStore` and the permission prompt with its yes and
 * no paths. They also check that each checkbox writes its key and enables or greys the controls
 * that depend on it. The last tests cover the three ringer-mode switches and the DND time pickers,
 * which store times as hhmm integers.
 */
package topspeed.call.flash.light.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ModeSettingsActivityTest extends AppTestBase {

	/** The app's start: the launcher intent opens the settings screen with the stored values. */
	@Test
	public void startsFromLauncherIntentAndAsksForPermissions() throws Exception {
		ModeSettingsActivity screen = launch(false);

		// Fresh defaults: battery threshold 0 %, both DND times at 00:00, master switch on and DND
		// off. With DND off, the DND time row is not clickable.
		assertEquals("0 %", text(screen, R.id.uooyeauoouuayaeo));
		assertEquals("00:00", text(screen, R.id.aouoyeeuuuyueuuo));
		assertEquals("00:00", text(screen, R.id.uyuyauyyaoyuyyya));
		assertTrue(box(screen, R.id.ueoeeyeoyouaauuu).isChecked());
		assertFalse(box(screen, R.id.yueoyoyyooaaoaoo).isChecked());
		assertFalse(screen.findViewById(R.id.youyyayuuyueooey).isClickable());

		// Without permissions an AlertDialog asks for them, and its negative button finishes the
		// screen.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void yesRequestsBothPermissionsAndADenialClosesTheScreen() throws Exception {
		ModeSettingsActivity screen = launch(false);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Yes requests exactly these two permissions, in this order.
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS},
				shadowOf(screen).getLastRequestedPermission().requestedPermissions);
		assertFalse(screen.isFinishing());

		// A result under request code 100 holding one denied entry finishes the screen.
		screen.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(screen.isFinishing());
	}

	@Test
	public void permissionsGrantedShowNoDialogAndStoredSwitchesAreShown() throws Exception {
		settings().setSMS(false);
		settings().setDNDOnOff(true);
		// 705 means hh × 100 + mm, so 7:05 is shown as "07:05".
		settings().setDNDStartTime(705);
		ModeSettingsActivity screen = launch(true);

		// With both permissions granted, no prompt is shown.
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertFalse(box(screen, R.id.uaaooyoeaeueueou).isChecked());
		// SMS is off, so the SMS timing row is locked.
		assertFalse(screen.findViewById(R.id.yaooaeuoyyeuuyaa).isClickable());
		assertTrue(box(screen, R.id.yueoyoyyooaaoaoo).isChecked());
		assertTrue(screen.findViewById(R.id.youyyayuuyueooey).isClickable());
		assertEquals("07:05", text(screen, R.id.aouoyeeuuuyueuuo));
	}

	@Test
	public void masterSwitchGreysEveryDependentControl() throws Exception {
		ModeSettingsActivity screen = launch(true);
		// The seven checkboxes and seven rows that follow the master switch.
		int[] boxes = {R.id.aeeaououeyeoeeua, R.id.uaaooyoeaeueueou, R.id.uoaoeuaauueoaeee, R.id.yoyoeaaauyoueuuo,
				R.id.eoyaeeyuoeuuaeuu, R.id.yeoaoaoeyaoyuaoa, R.id.yueoyoyyooaaoaoo};
		int[] rows = {R.id.yyuayaeeaaouoyea, R.id.yaooaeuoyyeuuyaa, R.id.oyaoaouaoyoyyuay, R.id.eeaoyoayeuyyeuua,
				R.id.yauyyyyayoyaoyao, R.id.ueuaaauuuouyoeee, R.id.auaaueaaoeoeoyya};

		// The master switch starts on, so the first click turns it off and the second turns it
		// back on. Each pass checks that every box and row follows the switch.
		for (boolean on : new boolean[] {false, true}) {
			box(screen, R.id.ueoeeyeoyouaauuu).performClick();
			assertEquals(on, settings().isFlashOnOff());
			for (int id : boxes) {
				assertEquals(on, screen.findViewById(id).isEnabled());
			}
			for (int id : rows) {
				assertEquals(on, screen.findViewById(id).isClickable());
			}
		}
		// DND is off, so its time rows stay inert with the master switch on.
		assertFalse(screen.findViewById(R.id.youyyayuuyueooey).isClickable());
	}

	@Test
	public void callAndSmsSwitchesSaveAndLockTheirTimingRows() throws Exception {
		ModeSettingsActivity screen = launch(true);
		// A locked row's label is drawn in the disabled text color, and the normal color returns
		// once the switch is back on.
		int disabled = ColorUtils.getColor(screen, R.color.lollipop_light_text_disable);

		box(screen, R.id.aeeaououeyeoeeua).performClick();
		assertFalse(settings().isCall());
		assertFalse(screen.findViewById(R.id.yyuayaeeaaouoyea).isClickable());
		assertEquals(disabled, ((TextView) screen.findViewById(R.id.uuyeuayouaoueuoe)).getCurrentTextColor());

		box(screen, R.id.uaaooyoeaeueueou).performClick();
		assertFalse(settings().isSMS());
		assertFalse(screen.findViewById(R.id.yaooaeuoyyeuuyaa).isClickable());

		box(screen, R.id.aeeaououeyeoeeua).performClick();
		assertTrue(settings().isCall());
		assertTrue(screen.findViewById(R.id.yyuayaeeaaouoyea).isClickable());
		assertEquals(ColorUtils.getColor(screen, R.color.lollipop_light_text_normal),
				((TextView) screen.findViewById(R.id.uuyeuayouaoueuoe)).getCurrentTextColor());
	}

	@Test
	public void ringerModeRowsAndBoxesToggleTheirOwnKey() throws Exception {
		ModeSettingsActivity screen = launch(true);
		// Each entry pairs a ringer-mode row with its checkbox. Clicking the row toggles the box
		// and its key, just as clicking the box does.
		int[][] rowBoxKey = {{R.id.oyaoaouaoyoyyuay, R.id.uoaoeuaauueoaeee}, {R.id.eeaoyoayeuyyeuua, R.id.yoyoeaaauyoueuuo},
				{R.id.yauyyyyayoyaoyao, R.id.eoyaeeyuoeuuaeuu}};
		String[] keys = {PrefKeys.NORMAL_MODE, PrefKeys.VIBRATE, PrefKeys.SILENT};
		for (int i = 0; i < keys.length; i++) {
			screen.findViewById(rowBoxKey[i][0]).performClick();
			assertFalse(box(screen, rowBoxKey[i][1]).isChecked());
			// The key is stored as false, so the default of true passed here is not what is
			// returned.
			assertFalse(settings().getBoolean(keys[i], true));
			for (String other : keys) {
				// Only the clicked mode's key changes, and the other two stay true.
				assertEquals(!other.equals(keys[i]), settings().getBoolean(other, false));
			}
			box(screen, rowBoxKey[i][1]).performClick();
			assertTrue(settings().getBoolean(keys[i], false));
		}
	}

	@Test
	public void dndSwitchOpensTimeRowsWhosePickersSaveHhmm() throws Exception {
		ModeSettingsActivity screen = launch(true);
		box(screen, R.id.yueoyoyyooaaoaoo).performClick();
		assertTrue(settings().isDNDOnOff());
		assertTrue(screen.findViewById(R.id.youyyayuuyueooey).isClickable());
		assertTrue(screen.findViewById(R.id.yyaoaeuyeeuauouu).isClickable());

		screen.findViewById(R.id.youyyayuuyueooey).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's 22:30 is saved as 2230 and shown as "22:30".
		picker.updateTime(22, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(2230, settings().getDNDStartTime());
		assertEquals("22:30", text(screen, R.id.aouoyeeuuuyueuuo));

		screen.findViewById(R.id.yyaoaeuyeeuauouu).performClick();
		picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 6:05 is saved as 605 and shown zero-padded as "06:05".
		picker.updateTime(6, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(605, settings().getDNDStopTime());
		assertEquals("06:05", text(screen, R.id.uyuyauyyaoyuyyya));
	}
}
