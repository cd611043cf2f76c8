/*
 * Offers four power modes as tappable rows: normal, battery saver, ultra saver and alarm. Each row
 * opens a yes/no dialog. On yes, the chosen row's icon is set to on and the other three to off,
 * the mode name and a number from 0 to 3 are stored through PreferenceData, and a routine changes
 * the ringer, screen brightness, Bluetooth and Wi-Fi. Ultra and alarm save whether Bluetooth and
 * Wi-Fi were on before switching them off, and normal and battery saver read those saved flags to
 * switch them back on. onResume sets the icon of the stored mode to on.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ThirdFragment extends Fragment {

    ImageView normalMode, batterySaver, ultraSaver, alarmMode;
    Context context;
    /**
     * A true flag means that mode may still be applied. Choosing a mode sets its own flag to false
     * and the other three to true, so a second YES on the current mode does nothing. All four
     * start true, so after the fragment is recreated the first pick runs even if it matches the
     * stored mode.
     */
    Boolean boolNormal = true, boolSaver = true, boolUltra = true, boolAlarm = true;
    RelativeLayout relNormal, relSaver, relUltra, relAlarm;

    private Window window;
    /**
     * Set to 0 by brightnessZero and then overwritten with the value read back from system
     * settings.
     */
    private int brightness;
    private ContentResolver cResolver;

    /**
     * Puts the text into the arguments under "msg"; onCreateView does not read it back.
     */
    public static ThirdFragment newInstance(String text) {

        ThirdFragment f = new ThirdFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.third_frag, container, false);

        context = getActivity();

        cResolver = context.getContentResolver();
        // The cast holds because getActivity returns the host Activity.
        window = ((Activity) context).getWindow();

        normalMode = (ImageView) v.findViewById(R.id.radio_basic_Saver);
        batterySaver = (ImageView) v.findViewById(R.id.radio_Saver);
        ultraSaver = (ImageView) v.findViewById(R.id.ultraSaver);
        alarmMode = (ImageView) v.findViewById(R.id.alarmMode);

        relNormal = (RelativeLayout) v.findViewById(R.id.rel_basic_save);
        relSaver = (RelativeLayout) v.findViewById(R.id.rel_bat_save);
        relUltra = (RelativeLayout) v.findViewById(R.id.rel_ultra_save);
        relAlarm = (RelativeLayout) v.findViewById(R.id.rel_alarm_mode);

        relSaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Confirm Delete File...");
                alertDialog.setMessage("Are you sure to go in Battery Saver Mode?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Skips the switch when battery saver was the last mode chosen in this
                        // fragment instance.
                        if (boolSaver) {

                            boolSaver = false;
                            boolNormal = true;
                            boolUltra = true;
                            boolAlarm = true;
                            normalMode.setImageResource(R.drawable.off);
                            batterySaver.setImageResource(R.drawable.on);
                            ultraSaver.setImageResource(R.drawable.off);
                            alarmMode.setImageResource(R.drawable.off);

                            // Mode numbers are 0 for normal, 1 for battery saver, 2 for ultra and
                            // 3 for alarm; onResume maps them back to icons.
                            PreferenceData.setMode(getActivity(), "Battery Saver Mode");
                            PreferenceData.setModeValue(getActivity(), 1);
                            basicSaver();
                        }
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog with no flag, icon or setting changed.
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            }
        });


        relNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Confirm Delete File...");
                alertDialog.setMessage("Are you sure to go in Normal Mode?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (boolNormal) {

                            boolSaver = true;
                            boolNormal = false;
                            boolUltra = true;
                            boolAlarm = true;
                            normalMode.setImageResource(R.drawable.on);
                            batterySaver.setImageResource(R.drawable.off);
                            ultraSaver.setImageResource(R.drawable.off);
                            alarmMode.setImageResource(R.drawable.off);

                            PreferenceData.setMode(getActivity(), "Normal Mode");
                            PreferenceData.setModeValue(getActivity(), 0);
                            normalMode();
                        }
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });


        relUltra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure to go in Ultra Bateery Saver Mode?");
                // Lets back or an outside tap dismiss the dialog with the same effect as No.
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (boolUltra) {

                                    // ultraSaver runs before setModeValue(2), so bluethoodDisable
                                    // and wifiOFF still read the previous mode number when
                                    // deciding whether to keep or clear their saved flags.
                                    ultraSaver();
                                    boolSaver = true;
                                    boolNormal = true;
                                    boolUltra = false;
                                    boolAlarm = true;
                                    normalMode.setImageResource(R.drawable.off);
                                    batterySaver.setImageResource(R.drawable.off);
                                    ultraSaver.setImageResource(R.drawable.on);
                                    alarmMode.setImageResource(R.drawable.off);
                                    PreferenceData.setMode(getActivity(), "Ultra Battery Saver Mode");
                                    PreferenceData.setModeValue(getActivity(), 2);
                                }

                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder1.show();
            }
        });

        relAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setMessage("Are you sure to go in Alarm Mode?");
                builder2.setCancelable(true);

                builder2.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (boolAlarm) {

                                    // Runs before setModeValue(3) for the same reason as in the
                                    // ultra handler: the disable helpers must see the mode being
                                    // left.
                                    alarmMode();
                                    boolSaver = true;
                                    boolNormal = true;
                                    boolUltra = true;
                                    boolAlarm = false;
                                    normalMode.setImageResource(R.drawable.off);
                                    batterySaver.setImageResource(R.drawable.off);
                                    ultraSaver.setImageResource(R.drawable.off);
                                    alarmMode.setImageResource(R.drawable.on);
                                    PreferenceData.setMode(getActivity(), "Alarm Mode");
                                    PreferenceData.setModeValue(getActivity(), 3);
                                }
                            }
                        });

                builder2.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder2.show();
            }
        });

        return v;
    }

    /**
     * Silences the ringer and drops brightness to zero. Bluetooth and Wi-Fi are switched back on
     * only where the flags saved by bluethoodDisable and wifiOFF say they were on before ultra or
     * alarm turned them off.
     */
    void basicSaver() {
        audioSlient();
        brightnessZero();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();       // this Mobile have Bluethooth or not
        // Bluetooth is enabled only when an adapter exists, is currently off, and the saved flag
        // is true.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            if (PreferenceData.getBluetooth(context)) {
                mBluetoothAdapter.enable();
            }
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Unlike Bluetooth, Wi-Fi is requested on whenever the flag is true, even if it is already
        // on.
        if (PreferenceData.getWifi(context)) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Same steps as alarmMode in a different order; the two differ only in the mode number their
     * callers store.
     */
    void ultraSaver() {
        audioSlient();
        brightnessZero();
        bluethoodDisable();
        wifiOFF();

    }

    /**
     * Saves whether Bluetooth was on, then turns it off, so other modes can restore it. Coming
     * from ultra or alarm (mode 2 or 3), where it was already turned off, keeps the saved flag.
     */
    void bluethoodDisable() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();       // this Mobile have Bluethooth or not

        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            PreferenceData.setBluetooth(context, true);
            mBluetoothAdapter.disable();
        } else if (PreferenceData.getModeValue(context) < 2) {
            PreferenceData.setBluetooth(context, false);
        }
    }

    void alarmMode() {

        brightnessZero();
        audioSlient();
        wifiOFF();
        bluethoodDisable();
    }

    /**
     * Restores the normal ringer and automatic brightness. Bluetooth and Wi-Fi are turned back on
     * with the same saved-flag checks as basicSaver.
     */
    void normalMode() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();       // this Mobile have Bluethooth or not
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            if (PreferenceData.getBluetooth(context)) {
                mBluetoothAdapter.enable();
            }
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (PreferenceData.getWifi(context)) {
            wifiManager.setWifiEnabled(true);
        }

    }

    /**
     * Silent mode here also mutes ringtones and notifications, not just vibration.
     */
    void audioSlient() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    void brightnessZero() {
        // Manual mode is set first so the fixed level written next is the one the screen uses,
        // rather than an automatic value.
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        brightness = 0;
        // 0 is the bottom of the system brightness range of 0 to 255.
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);

        try {
            // Reads back the stored value. If the setting is missing, the stack trace is printed
            // and brightness keeps 0.
            brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same save-then-disable pattern as Bluetooth: a true flag means Wi-Fi was on and was
     * switched off here. Coming from ultra or alarm keeps the saved flag.
     */
    void wifiOFF() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            // The flag is written after the disable call; both happen only when Wi-Fi was found
            // on.
            PreferenceData.setWifi(context, true);
        } else if (PreferenceData.getModeValue(context) < 2) {
            PreferenceData.setWifi(context, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Only the stored mode's icon is set to on, and the other icons keep the image they
        // already show. A value outside 0 to 3 changes nothing. The Boolean flags are not synced
        // here, so they stay as they are.
        int modeValue = PreferenceData.getModeValue(getActivity());
        if (modeValue == 0) {
            normalMode.setImageResource(R.drawable.on);
        } else if (modeValue == 1) {
            batterySaver.setImageResource(R.drawable.on);
        } else if (modeValue == 2) {
            ultraSaver.setImageResource(R.drawable.on);
        } else if (modeValue == 3) {
            alarmMode.setImageResource(R.drawable.on);
        }

    }

}
