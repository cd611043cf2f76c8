/*
 * Runs on each alarm and measures RAM use as a whole percentage from ActivityManager.MemoryInfo,
 * with both figures in mebibytes. It pushes that percentage onto the stored history with
 * SortApps.pushFront and then asks AlaramManager for the next run 5000 ms later. Once it has been
 * scheduled for the first time, it keeps repeating itself. After that it reposts the notification
 * through Notify.
 */
package com.elvivio.ultrabetteryoptimizer.receivers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvivio.ultrabetteryoptimizer.PreferenceData;
import com.elvivio.ultrabetteryoptimizer.preference.SortApps;

/**
 * BroadcastReceiver that records battery level and RAM usage, reschedules
 * itself and refreshes the permanent notification.
 */
public class SilentModeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context ctx, Intent intent) {
		int power = PreferenceData.getOldLevel(ctx);
		int level = (int) Battery.batteryLvl(ctx);
		long oldtime = PreferenceData.getOldTime(ctx);
		int[] number;

		ActivityManager myActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

		long tot=this.getRAMCapacity(ctx);
		long available=GetAvailableMemory(mi,myActivityManager);
		// The code multiplies before dividing so that integer division keeps the percentage. For
		// example, tot 3800 and available 1520 give used 2280, and 228000 / 3800 = 60.
		long used=tot-available;
		long percent=0;
		percent=used*100;
		percent=percent/tot;

		PreferenceData.setOldLevel(ctx, level);
		int[] check=PreferenceData.getValues(ctx);
		number = SortApps.pushFront(check,(int) percent);
		PreferenceData.setValues(ctx,number);
		// This rescheduling is what keeps the five-second loop running.
		AlaramManager.scheduleSilentAlarm(ctx,5000L);
		double d = Battery.batteryLvl(ctx);
		Notify notifier=new Notify(ctx);
		notifier.showPermanentNotificationBar(ctx,"Battery Percentage"+ d+" %");

	}

	private void InitMemoryInfo(ActivityManager myActivityManager,
								Context context, ActivityManager.MemoryInfo mi) {
		ActivityManager myActivityManager1 = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi1 = new ActivityManager.MemoryInfo();

	}

	@SuppressLint("NewApi")
	private long getRAMCapacity(Context context) {
		ActivityManager activityManager = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		// totalMem is in bytes, and dividing by 1024 twice gives mebibytes, the same unit
		// GetAvailableMemory returns.
		long total = (memInfo.totalMem/1024)/1024;
		return total;
	}


	/**
	 * Fills the caller's MemoryInfo in place, so mi holds fresh values afterwards, and returns
	 * availMem in mebibytes.
	 */
	public long GetAvailableMemory(ActivityManager.MemoryInfo mi,ActivityManager myActivityManager) {

		myActivityManager.getMemoryInfo(mi);
		return mi.availMem / 1024 / 1024;
	}

}
