package com.elvivio.ultrabetteryoptimizer.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class Battery {
	/**
	 * The battery level in percent, read from the sticky ACTION_BATTERY_CHANGED status: level 45
	 * of scale 50 gives 90.
	 */
	public static float batteryLvl(Context ctx) {
		Intent status = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = status.getIntExtra("level", 0);
		int scale = status.getIntExtra("scale", 100);
		return level * 100f / scale;
	}
}
