/*
 * Drives the running-apps page of MainActivity under Robolectric against a faked device. @Before
 * installs three labelled packages and gives pids their memory through ShadowProcessMemory. Each
 * test sets its own running processes before openApps switches to the page. The tests then read
 * the list through rows, drag rows with swipe, and check which package ShadowActivityManager
 * recorded as killed in the background.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivio.ultrabetteryoptimizer.shadows.ShadowProcessMemory;

import adapters.ContactGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowActivityManager activityManager;

	@Before
	public void device() {
		// getBackgroundPackage on this shadow reports the last package passed to
		// killBackgroundProcesses, which is how the tests see what was killed.
		activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		install("com.a", "Alpha");
		install("com.b", "Beta");
		install("com.c", "Gamma");
		// The expected texts match these sizes in whole MB rounded down: 5000 KB shows as 4 mAh,
		// 3072 as 3 and 9000 as 8.
		memory(10, 7168);
		memory(20, 9000);
		memory(30, 5000);
		memory(40, 3072);
	}

	@Test
	public void listsTheImportantInstalledAppsWithTheirMemory() {
		// Beta runs at importance 400 and com.missing is never installed, so only Alpha and Gamma
		// are expected, in process order, along with the icon-error toast.
		activityManager.setProcesses(Arrays.asList(process(30, "com.a", 100), process(20, "com.b", 400),
				process(10, "com.missing", 125), process(40, "com.c", 150)));
		ListView list = openApps();

		assertEquals(Arrays.asList("Alpha: Power: 4 mAh", "Gamma: Power: 3 mAh"), rows(list));
		assertNotNull(((ContactGroup) list.getItemAtPosition(0)).getBitmap());
		// Checks the drawn row as well as the adapter item, so the text must reach the view.
		assertEquals("Power: 4 mAh", ((TextView) list.getChildAt(0).findViewById(R.id.TvMemoryInfo)).getText().toString());
		assertEquals("error in getting icon", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipingARowAwayKillsItsAppAndAShortDragDoesNot() {
		activityManager.setProcesses(Arrays.asList(process(30, "com.a", 100), process(40, "com.c", 100)));
		ListView list = openApps();

		// A 30 px drag stays under half the row's width, and the 300 ms rest leaves no fling
		// speed, so the row must come back and nothing is killed.
		swipe(list, 1, 30, 300);
		assertEquals(2, list.getCount());
		assertNull(activityManager.getBackgroundPackage());

		// Three quarters of the width passes the half-width mark, so the row goes and its app is
		// killed.
		swipe(list, 1, list.getWidth() * 3 / 4, 0);
		assertEquals(Arrays.asList("Alpha: Power: 4 mAh"), rows(list));
		assertEquals("com.c", activityManager.getBackgroundPackage());
	}

	@Test
	public void cleanKillsTheLessImportantAppsAndListsTheRestAgain() throws Exception {
		activityManager.setProcesses(Arrays.asList(process(30, "com.a", 100), process(20, "com.b", 400),
				process(40, "com.c", 150)));
		ListView list = openApps();

		((View) list.getParent()).findViewById(R.id.clean).performClick();
		// Only com.b, at importance 400, is expected to be killed, and the kill happens at once,
		// before the loading dialog ends.
		assertEquals("com.b", activityManager.getBackgroundPackage());
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		// Real sleeps give work outside the main looper time to finish, and idle then runs what it
		// posted; the loop gives up after 100 rounds of 50 ms.
		for (int i = 0; i < 100 && loading.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(loading.isShowing());
		assertEquals(Arrays.asList("Alpha: Power: 4 mAh", "Gamma: Power: 3 mAh"), rows(list));
	}

	@Test
	public void powerConnectedRebuildsTheListFromTheRunningApps() {
		activityManager.setProcesses(Arrays.asList(process(30, "com.a", 100)));
		ListView list = openApps();
		activityManager.setProcesses(Arrays.asList(process(30, "com.a", 100), process(20, "com.b", 100)));

		// The broadcast alone must refresh the list: Beta, now at importance 100, joins with 9000
		// KB shown as 8 mAh.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Alpha: Power: 4 mAh", "Beta: Power: 8 mAh"), rows(list));
	}

	private static ListView openApps() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btnAppDetail).performClick();
		// One second of idle lets the page change and the list fill before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = (ListView) activity.findViewById(R.id.lvGroups);
		assertTrue(list.isShown());
		return list;
	}

	/** Drags row `position` sideways by `distance` px; `holdMs` is how long the finger rests before it lifts. */
	private static void swipe(ListView list, int position, float distance, long holdMs) {
		// getChildAt counts visible rows, so position must be a row on screen.
		View row = list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// x 10 lands inside the row, and the row's vertical middle picks which row.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int step = 1; step <= 5; step++) {
			// Five moves of a fifth each, 10 ms apart, build up both the drag and a velocity.
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE, 10 + distance * step / 5, y, 0));
		}
		// One more move after the rest, at the same x, so that after a long hold the tracker sees
		// the finger standing still when it lifts.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 + holdMs, MotionEvent.ACTION_MOVE, 10 + distance, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60 + holdMs, MotionEvent.ACTION_UP, 10 + distance, y, 0));
		// Lets the slide-out or slide-back animation and the dismiss callback run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			ContactGroup row = (ContactGroup) list.getItemAtPosition(i);
			rows.add(row.getGroupName() + ": " + row.getMem());
		}
		return rows;
	}

	/**
	 * The package is both the process name and the only entry of its package list.
	 */
	private static ActivityManager.RunningAppProcessInfo process(int pid, String packageName, int importance) {
		ActivityManager.RunningAppProcessInfo process =
				new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[] {packageName});
		process.importance = importance;
		return process;
	}

	private void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel supplies the label the list shows without a string resource.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static void memory(int pid, int totalPssKb) {
		Debug.MemoryInfo memory = new Debug.MemoryInfo();
		// Only otherPss is set, so with the other fields at zero the total PSS equals it.
		memory.otherPss = totalPssKb;
		ShadowProcessMemory.setProcessMemoryInfo(pid, memory);
	}
}
