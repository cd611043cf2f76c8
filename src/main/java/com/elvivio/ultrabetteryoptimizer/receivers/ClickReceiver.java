/*
 * Handles broadcasts fired by taps on the permanent notification and dispatches on the intent's
 * action string. Only the allApps action, which Notify attaches to its layout, does any work: it
 * collapses the status-bar shade and may open MainActivity.
 */
package com.elvivio.ultrabetteryoptimizer.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.elvivio.ultrabetteryoptimizer.MainActivity;
import com.elvivio.ultrabetteryoptimizer.Preferences;

public class ClickReceiver extends BroadcastReceiver {

	/**
	 * These action strings must match the ones Notify uses, because PendingIntent matching
	 * compares actions.
	 */
	private static final String allAppsOnClick = "allApps";
	private static final String dataOnClick = "data";
	private static final String torchOnClick = "torch";
	private static final String wiFiOnClick = "WiFi";
	private static final String settingsOnClick = "settings";
    private static final String boostOnClick = "boost";

	ImageView data, torch, wiFi;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {

		if (allAppsOnClick.equals(intent.getAction())) {


			// MainActivity is opened only while Preferences.activityInForeground is false; otherwise
			// the tap just collapses the shade.
			if(Preferences.activityInForeground==false){
				// Closing system dialogs is what collapses the notification shade, so the launched
				// activity is not hidden behind it.
				context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				Intent intent1 = new Intent(context, MainActivity.class);
				// A receiver's context has no activity task, so starting an activity from here
				// needs NEW_TASK.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
			else
			{
			context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}
			
		} 

		// The remaining actions are not handled.
		else if (dataOnClick.equals(intent.getAction())) {
		}

		else if (torchOnClick.equals(intent.getAction())) {
		} 

		else if (wiFiOnClick.equals(intent.getAction())) {
		} 

		else if (settingsOnClick.equals(intent.getAction())) {
		} 
        else if(boostOnClick.equals(intent.getAction())) {

		}
		
		
	}
	

}
