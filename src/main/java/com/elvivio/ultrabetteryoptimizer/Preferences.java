/*
 * Holds the key strings under which PreferenceData stores each setting in the default
 * SharedPreferences, plus a process-wide foreground flag.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.content.SharedPreferences;

public class Preferences {

	public static String SHARE_PREFERENCE = "sharePreference"; 
	 /**
	  * The string values, not the field names, are what is saved on disk; changing one leaves
	  * earlier saved data under the old key.
	  */
	 public static final String PREF_BLUETOOTH_ENABLE = "PREF_BLUETOOTH"; 
	 public static final String PREF_WIFI_ENABLE = "PREF_WIFI";
	 public static final String PREF_Mode_Value = "modeValue";
	 public static final String PREF_OLD_TIME = "PREF_Check";
	 public static final String PREF_MODE = "mode";
    SharedPreferences prefs;
    public static String PREF_NUMBER = "Number";
	 public static final String PREF_VALUE1 = "value1";
	 public static final String PREF_VALUE2 = "value2";
	 public static final String PREF_VALUE3 = "value3";
	 public static final String PREF_VALUE4 = "value4";
	 public static final String PREF_VALUE5 = "value5";
	 public static final String PREF_VALUE6 = "value6";
	 public static final String PREF_VALUE7 = "value7";
	 public static final String PREF_VALUE8 = "value8";
	 public static final String PREF_VALUE9 = "value9";
	 public static final String PREF_VALUE10 = "value10";
	 public static final String PREF_Old_Level = "PREF_OUT_GOING_CALLS";
	 public static final String PREF_START_THREAD = "PREF_START_THREAD";
	 /**
	  * Static and not persisted, so it is shared by all code in the process and starts as false
	  * each time the process starts.
	  */
	 public static Boolean activityInForeground = false;
	 public static final String PREF_VALUE = "value";
	
}
