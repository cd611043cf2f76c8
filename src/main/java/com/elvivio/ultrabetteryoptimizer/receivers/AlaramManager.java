/*
 * Schedules a one-shot wakeup broadcast to SilentModeReceiver a given number of milliseconds from
 * now. It always uses request code 1 and FLAG_UPDATE_CURRENT, so a new schedule replaces any alarm
 * still pending.
 */
package com.elvivio.ultrabetteryoptimizer.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.GregorianCalendar;

public class AlaramManager {
	public static void scheduleSilentAlarm(Context ctx, Long time) {
		// time is a millisecond offset from the current wall-clock time; for example, 5000
		// triggers five seconds ahead.
		long triggerAtMillis = new GregorianCalendar().getTimeInMillis() + time;

		Intent intentAlarm = new Intent(ctx, SilentModeReceiver.class);
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
				PendingIntent.getBroadcast(ctx, 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
