/*
 * Posts an ongoing, non-clearable notification with id 1 and can later cancel it by that same id.
 * The notification's custom layout has one tap target, which sends ClickReceiver's allApps action.
 * The RemoteViews is kept in a static field so that adjustResources can change its image.
 * showPermanentNotificationBar must run before adjustResources, because contentView stays null
 * until then.
 */
package com.elvivio.ultrabetteryoptimizer.receivers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elvivio.ultrabetteryoptimizer.R;

public class Notify {
	Context ctx;
	/**
	 * Shared by every Notify instance and replaced on each call to showPermanentNotificationBar.
	 */
	static RemoteViews contentView;

	private static final String allAppsOnClick = "allApps";
	private static final String dataOnClick = "data";
	private static final String torchOnClick = "torch";
	private static final String wiFiOnClick = "WiFi";
	private static final String settingsOnClick = "settings";
    private static final String boostOnClick = "boost";

	public Notify(Context myCtx) {
		this.ctx = myCtx;
	}

	@SuppressLint("NewApi")
	public void showPermanentNotificationBar(Context ctx, String message) {
		CharSequence contentTitle = "";
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();

	Notification notification = new Notification(icon, contentTitle, when);
		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		contentView = new RemoteViews(ctx.getPackageName(),R.layout.custom_notification);

		// A tap on rel_click delivers the allApps broadcast to ClickReceiver.
		contentView.setOnClickPendingIntent(R.id.rel_click,
				getPendingSelfIntent(ctx, allAppsOnClick)); // for allApp
	
		notification.contentView = contentView;
		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				notificationIntent, 0);

		notification.contentIntent = contentIntent;
		// NO_CLEAR together with ONGOING_EVENT stop the user from swiping the notification away or
		// removing it with clear-all.
		notification.flags |= Notification.FLAG_NO_CLEAR;

		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Id 1 is reused, so each call updates the existing notification instead of adding another
		// one.
		mNotificationManager.notify(1, notification);

	}

	/**
	 * All calls share request code 0, yet intents that differ only in action still produce
	 * distinct PendingIntents.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		Intent intent = new Intent(context, ClickReceiver.class);
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	/**
	 * Any exception thrown during cancellation is swallowed, so the caller never sees it.
	 */
	public static void DismissNotification(Context ctx) {
		try {
			NotificationManager manager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(1);
		} catch (Exception e) {
		}
	}


    public static void adjustResources() {
        contentView
                .setImageViewResource(
                        R.id.image,
                        R.drawable.ic_launcher);
    }

}
