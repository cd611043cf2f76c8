/*
 * Exercises the mode page of MainActivity: each test confirms or declines a mode's dialog and
 * checks what changed on the device and in PreferenceData. @Before turns Bluetooth and Wi-Fi on so
 * that switching them off can be seen, then builds the activity and opens the page through tab.
 * choose clicks a row and then a button of the newest dialog. assertMode checks the stored name,
 * its number and which of the four images shows on.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModesScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/**
	 * Fetched when the test instance is made; setIsBluetoothSupported(false) later makes
	 * getDefaultAdapter return null for the app.
	 */
	private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private MainActivity activity;

	@Before
	public void openModes() {
		bluetooth.enable();
		wifi.setWifiEnabled(true);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(R.id.btnMode);
	}

	@Test
	public void ultraThenNormalSwitchTheDeviceSettings() {
		choose(R.id.rel_ultra_save, DialogInterface.BUTTON_POSITIVE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// Ultra is expected to fix brightness at manual 0, silence the ringer and turn both radios
		// off.
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(bluetooth.isEnabled());
		assertFalse(wifi.isWifiEnabled());
		assertMode("Ultra Battery Saver Mode", 2, R.id.ultraSaver);
		tab(R.id.btnUsage);
		// The usage page must show the same mode name, and coming back to the mode page must keep
		// its images.
		assertEquals("Ultra Battery Saver Mode", ((TextView) activity.findViewById(R.id.txt_Mode)).getText().toString());
		tab(R.id.btnMode);
		assertMode("Ultra Battery Saver Mode", 2, R.id.ultraSaver);

		choose(R.id.rel_basic_save, DialogInterface.BUTTON_POSITIVE);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertTrue(bluetooth.isEnabled());
		assertTrue(wifi.isWifiEnabled());
		// Normal restores the ringer, automatic brightness and both radios; the stored numbers run
		// 0 Normal, 1 Battery Saver, 2 Ultra, 3 Alarm.
		assertMode("Normal Mode", 0, R.id.radio_basic_Saver);
	}

	@Test
	public void modesSwitchOnADeviceWithoutBluetooth() {
		// With no adapter to be had, every mode must still switch and still handle Wi-Fi.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		choose(R.id.rel_ultra_save, DialogInterface.BUTTON_POSITIVE);
		assertFalse(wifi.isWifiEnabled());
		assertMode("Ultra Battery Saver Mode", 2, R.id.ultraSaver);
		choose(R.id.rel_bat_save, DialogInterface.BUTTON_POSITIVE);
		assertMode("Battery Saver Mode", 1, R.id.radio_Saver);
		choose(R.id.rel_basic_save, DialogInterface.BUTTON_POSITIVE);
		assertTrue(wifi.isWifiEnabled());
		assertMode("Normal Mode", 0, R.id.radio_basic_Saver);
	}

	@Test
	public void noChangesNothingAndConfirmingTheChosenModeAgainDoesNothing() {
		choose(R.id.rel_bat_save, DialogInterface.BUTTON_NEGATIVE);
		// Declining leaves both the ringer and the stored mode at the Normal default.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("Normal Mode", PreferenceData.getMode(app));

		choose(R.id.rel_alarm_mode, DialogInterface.BUTTON_POSITIVE);
		assertMode("Alarm Mode", 3, R.id.alarmMode);
		// Wi-Fi is turned back on by hand; that it stays on after the second confirm shows the
		// already chosen mode is not applied again.
		wifi.setWifiEnabled(true);
		choose(R.id.rel_alarm_mode, DialogInterface.BUTTON_POSITIVE);
		assertTrue(wifi.isWifiEnabled());
	}

	private void tab(int button) {
		activity.findViewById(button).performClick();
		// Robolectric draws no frames by itself, and the pager ends its scroll in a drawn frame.
		View window = activity.getWindow().getDecorView();
		for (int frame = 0; frame < 2; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The bitmap is thrown away; only the drawing matters, and two rounds of idle plus
			// draw let the pager settle on the page.
			window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	private void choose(int row, int button) {
		activity.findViewById(row).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs what the button's handler posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int setting(String name) {
		// -1 stands for a setting that was never written.
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	private void assertMode(String name, int value, int chosenImage) {
		assertEquals(name, PreferenceData.getMode(app));
		assertEquals(value, PreferenceData.getModeValue(app));
		for (int image : new int[] {R.id.radio_basic_Saver, R.id.radio_Saver, R.id.ultraSaver, R.id.alarmMode}) {
			// Exactly one image, the chosen mode's, must show the on drawable.
			int expected = image == chosenImage ? R.drawable.on : R.drawable.off;
			assertSame(activity.getDrawable(expected).getConstantState(),
					((ImageView) activity.findViewById(image)).getDrawable().getConstantState());
		}
	}
}
