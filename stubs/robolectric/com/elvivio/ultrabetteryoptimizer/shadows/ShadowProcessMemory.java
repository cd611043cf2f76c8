/*
 * Stand-in for the device's per-process memory report, not part of the app: under Robolectric
 * ActivityManager.getProcessMemoryInfo returns null. This shadow answers it with the
 * Debug.MemoryInfo set for each pid, and an empty one for a pid with none set, as a device does
 * for a process it doesn't know. Registered for every run in src/test/resources/robolectric.properties.
 */
package com.elvivio.ultrabetteryoptimizer.shadows;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.HashMap;
import java.util.Map;

@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

	private static final Map<Integer, Debug.MemoryInfo> memoryByPid = new HashMap<Integer, Debug.MemoryInfo>();

	public static void setProcessMemoryInfo(int pid, Debug.MemoryInfo memoryInfo) {
		memoryByPid.put(pid, memoryInfo);
	}

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			Debug.MemoryInfo memoryInfo = memoryByPid.get(pids[i]);
			result[i] = memoryInfo != null ? memoryInfo : new Debug.MemoryInfo();
		}
		return result;
	}

	@Resetter
	public static void reset() {
		ShadowActivityManager.reset();
		memoryByPid.clear();
	}
}
