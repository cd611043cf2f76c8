/*
 * Stand-in for the second ad SDK's set-up, not the SDK itself: it does nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId) {
	}
}
