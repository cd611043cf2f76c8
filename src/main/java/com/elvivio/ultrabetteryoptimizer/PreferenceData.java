/*
 * Wraps the app's default SharedPreferences in pairs of static getters and setters over keys named
 * in Preferences, so callers pass only a Context and a value. Every setter opens its own Editor,
 * writes one key (or the ten keys value1 to value10 together) and calls commit, so the write is
 * finished before the setter returns. Every getter reads straight from the store and returns a
 * fixed default when the key was never written. Nothing is cached here, so each call sees the
 * latest committed value.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceData {

 /**
  * All methods go through this one store, so anything written here is seen by any code that reads
  * the default preferences of the same package.
  */
 public static SharedPreferences getSharedPreferences(Context ctx) { 
    return PreferenceManager.getDefaultSharedPreferences(ctx); 
 } 


 
 /**
  * Bluetooth is unboxed for putBoolean, so passing null throws a NullPointerException before
  * anything is written; the same holds for setWifi and setThreadCheck.
  */
 public static void setBluetooth(Context ctx,Boolean Bluetooth) { 
     final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putBoolean(Preferences.PREF_BLUETOOTH_ENABLE, Bluetooth); 
     editor.commit(); 
  } 
 /**
  * Returns false until setBluetooth has run once.
  */
 public static Boolean getBluetooth(Context ctx){
	 return getSharedPreferences(ctx).getBoolean(Preferences.PREF_BLUETOOTH_ENABLE, false);
 }
 
  public static void setWifi(Context ctx,Boolean Wifi) { 
     final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putBoolean(Preferences.PREF_WIFI_ENABLE, Wifi); 
     editor.commit(); 
  } 
 public static Boolean getWifi(Context ctx){
	 return getSharedPreferences(ctx).getBoolean(Preferences.PREF_WIFI_ENABLE, false);
 }
 
 
 public static void setModeValue(Context ctx, int value) { 
  final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putInt(Preferences.PREF_Mode_Value, value); 
     editor.commit(); 
 } 
 /**
  * Returns 0 when setModeValue has never been called.
  */
 public static int getModeValue(Context ctx){
	 return getSharedPreferences(ctx).getInt(Preferences.PREF_Mode_Value, 0);
 }
 
  public static void setOldLevel(Context ctx, int data) { 
     final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putInt(Preferences.PREF_Old_Level, data); 
     editor.commit(); 
  } 
 public static int getOldLevel(Context ctx){
	 return getSharedPreferences(ctx).getInt(Preferences.PREF_Old_Level, 0);
 }
 
  public static void setThreadCheck(Context ctx,Boolean data) { 
     final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putBoolean(Preferences.PREF_START_THREAD, data); 
     editor.commit(); 
  } 
 public static Boolean getThreadCheck(Context ctx){
	 return getSharedPreferences(ctx).getBoolean(Preferences.PREF_START_THREAD, false);
 }
 

 public static int getOldTime(Context ctx){
	 return getSharedPreferences(ctx).getInt(Preferences.PREF_OLD_TIME,0); 
 }
 public static void setOldTime(Context ctx, int data) { 
     final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putInt(Preferences.PREF_OLD_TIME, data); 
     editor.commit(); 
  } 
 /**
  * Reads the single key "value". This is separate from the ten keys read by getValues.
  */
 public static int getvalue(Context ctx){
	 return getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE,0); 
 }
 
  
 
  public static void setMode(Context ctx, String data) { 
     final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putString(Preferences.PREF_MODE, data); 
     editor.commit(); 
  } 
  /**
   * Returns "Normal Mode" until setMode runs; storing null removes the key, so this falls back to
   * the default again.
   */
  public static String getMode(Context ctx){
	 return getSharedPreferences(ctx).getString(Preferences.PREF_MODE, "Normal Mode");
 }
 
  public static void setvalue(Context ctx,int data) { 
     final Editor editor = getSharedPreferences(ctx).edit(); 
     editor.putInt(Preferences.PREF_VALUE,data); 
     editor.commit(); 
  } 

  /**
   * Reads value1 to value10 into a fresh array in that order, with each missing key falling back
   * to its own default, so a fresh install yields {80, 70, 65, 72, 75, 80, 82, 85, 90, 0}. Index i
   * of the result is key value(i+1), the same mapping setValues writes.
   */
  public static int[] getValues(Context ctx){
	  int [] value ={
			  	 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE1,80),
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE2,70),
			     getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE3,65),
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE4,72),
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE5,75),
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE6,80), 
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE7,82),
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE8,85),
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE9,90),
				 getSharedPreferences(ctx).getInt(Preferences.PREF_VALUE10,0) 
	  };
	  return value;
  }
  
  
  /**
   * Needs at least ten elements: value[0] to value[9] go to value1 to value10. A shorter array
   * throws ArrayIndexOutOfBoundsException before commit, so nothing is saved, and any extra
   * elements are ignored.
   */
  public static void setValues(Context ctx,int [] value ) { 
	     final Editor editor = getSharedPreferences(ctx).edit(); 
	     editor.putInt(Preferences.PREF_VALUE1,value[0]);
	     editor.putInt(Preferences.PREF_VALUE2,value[1]);
	     editor.putInt(Preferences.PREF_VALUE3,value[2]);
	     editor.putInt(Preferences.PREF_VALUE4,value[3]);
	     editor.putInt(Preferences.PREF_VALUE5,value[4]);
	     editor.putInt(Preferences.PREF_VALUE6,value[5]);
	     editor.putInt(Preferences.PREF_VALUE7,value[6]);
	     editor.putInt(Preferences.PREF_VALUE8,value[7]);
	     editor.putInt(Preferences.PREF_VALUE9,value[8]);
	     editor.putInt(Preferences.PREF_VALUE10,value[9]);

	     // One commit for all ten puts, so the keys are saved together rather than one by one.
	     editor.commit(); 
		
	  } 
}
