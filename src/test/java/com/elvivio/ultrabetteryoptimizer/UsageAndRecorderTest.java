/*
 * Tests the usage page, the recorder alarm, the permanent notification and SortApps.pushFront.
 * @Before posts a sticky battery status that the page reads. The alarm test sets the device's
 * memory and fires the first scheduled alarm. It reads PreferenceData and, through pointAt, the
 * pixels of the graph, both before and after the alarm.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivio.ultrabetteryoptimizer.preference.SortApps;
import com.elvivio.ultrabetteryoptimizer.receivers.Notify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageAndRecorderTest {

	/**
	 * The exact pixel value pointAt looks for.
	 */
	private static final int POINT = 0xff3984f9;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void battery() {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 45).putExtra("scale", 50).putExtra("temperature", 300).putExtra("voltage", 4123));
	}

	@Test
	public void usageScreenShowsTheBatteryStatusAndTheMode() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The expected percent is the raw level 45; 300 tenths give 30°C, and 4123 mV gives 4.12
		// Volt.
		assertEquals("45%", text(activity, R.id.txt_batteryStatus));
		assertEquals("30\u00B0C", text(activity, R.id.txt_temperatureStatus));
		assertEquals("4.12 Volt", text(activity, R.id.txt_VoltageStatus));
		assertEquals("Normal Mode", text(activity, R.id.txt_Mode));
	}

	@Test
	public void alarmStoresTheUsedMemoryPostsTheNotificationAndComesBack() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2400 of 4000 MB in use is 60 percent, the value expected at the front after the alarm.
		memory.totalMem = 4000L * 1024 * 1024;
		memory.availMem = 1600L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(Duration.ofSeconds(1));
		// Before the alarm, the graph's first point stands at 80.
		assertTrue(pointAt(activity, 80));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
		alarms.fireAlarm(first);
		// Firing by hand runs the alarm's work; idling with zero time then runs only what is
		// already due.
		idle(Duration.ZERO);

		// The new 60 goes first, and every older value moves one place right.
		assertArrayEquals(new int[] {60, 80, 70, 65, 72, 75, 80, 82, 85, 90}, PreferenceData.getValues(app));
		assertEquals(90, PreferenceData.getOldLevel(app));
		// The alarm is expected to schedule itself again about 5 s after the first, within 1 s
		// either way.
		assertEquals(first.getTriggerAtMs() + 5000, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 1000);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1));

		// Four more seconds let the page redraw the graph with 60 first.
		idle(Duration.ofSeconds(4));
		assertTrue(pointAt(activity, 60));
		assertFalse(pointAt(activity, 80));
	}

	@Test
	public void notificationTapOpensTheAppOnlyWhenItIsNotInFront() {
		new Notify(app).showPermanentNotificationBar(app, "");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(1);

		// A static flag the tap is expected to consult: while it is true, no activity may start.
		Preferences.activityInForeground = true;
		// contentView is inflated into a throwaway parent so its click can be performed as a tap
		// would.
		notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.rel_click).performClick();
		idle(Duration.ZERO);
		assertNull(shadowOf(app).getNextStartedActivity());

		Preferences.activityInForeground = false;
		notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.rel_click).performClick();
		idle(Duration.ZERO);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

		// Dismissing must cancel notification id 1.
		Notify.DismissNotification(app);
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void pushFrontShiftsTheValuesAndLeavesAShortArray() {
		// pushFront shifts every value one place right, drops the last and puts the new one first.
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
				SortApps.pushFront(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 0));
		// A three-element array comes back as it was.
		assertArrayEquals(new int[] {1, 2, 3}, SortApps.pushFront(new int[] {1, 2, 3}, 9));
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Whether the graph's first point, 50 px in from the left, stands for the value. */
	private static boolean pointAt(MainActivity activity, int value) {
		Bitmap graph = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.rel_graph)).getDrawable()).getBitmap();
		// Value 80 gives y 140 and 60 gives y 220; the loop accepts a match up to 4 px above or
		// below.
		int y = 460 - 4 * value;
		for (int dy = -4; dy <= 4; dy++) {
			if (graph.getPixel(100, y + dy) == POINT) {
				return true;
			}
		}
		return false;
	}
}
