/*
 * Shows a table of battery facts as nine label/value rows, with labels from string resources and
 * values from the text fields. A sticky battery-changed receiver fills most value fields from the
 * broadcast extras and rewrites their views. The pack capacity is read once in onCreate through
 * reflection on a platform power profile. A launch counter in shared preferences decides whether
 * an interstitial ad is loaded, and the back key shows it if it has finished loading. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.renvania.androtics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Powertab extends AppCompatActivity {

    LinearLayout rootLayout;
    /**
     * Holds two views per row: index 2*i is row i's label and 2*i+1 is its value, so the value
     * views sit at 1, 3, ..., 17.
     */
    TextView[] valueViews;
    /**
     * Row order is 0 power source, 1 capacity, 2 level, 3 voltage, 4 temperature, 5 technology, 6
     * status, 7 plug type and 8 health; the receiver removes rows 0 and 1 by these indexes.
     */
    LinearLayout[] rowLayouts;
    LayoutInflater inflater;
    SharedPreferences preferences;
    /**
     * Read from the donateapp preference; when true no ad is created and back always takes the
     * normal path.
     */
    boolean donated = false;
    int launchCount = 0;
    /**
     * Created only when not donated and the launch count is a multiple of four; otherwise it stays
     * null.
     */
    InterstitialAd interstitialAd;

    /**
     * Formatted value strings; all but capacityText are written by batteryReceiver and stay null
     * until it runs.
     */
    String presentText;
    String capacityText;
    String levelText;
    String voltageText;
    String temperatureText;
    String technologyText;
    String statusText;
    String pluggedText;
    String healthText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powertab);
        // Label order must match rowLayouts and the infoTexts array built below, since both are
        // paired by index.
        String[] infoLabels = new String[9];
        infoLabels[0] = getResources().getString(R.string.powersource);
        infoLabels[1] = getResources().getString(R.string.chargecapacity);
        infoLabels[2] = getResources().getString(R.string.chargeremaining);
        infoLabels[3] = getResources().getString(R.string.outputvoltage);
        infoLabels[4] = getResources().getString(R.string.batterytemperature);
        infoLabels[5] = getResources().getString(R.string.batterymanftechnology);
        infoLabels[6] = getResources().getString(R.string.chargingstatus);
        infoLabels[7] = getResources().getString(R.string.chargingsource);
        infoLabels[8] = getResources().getString(R.string.batteryhealth);
        try {
            // Sensortab increments the same tmp_count key, so opening either screen advances one
            // shared counter; commit() writes synchronously before the ad decision below.
            preferences = getApplicationContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            donated = preferences.getBoolean("donateapp", false);
            launchCount = preferences.getInt("tmp_count", 0);
            launchCount = launchCount + 1;
            editor.putInt("tmp_count", launchCount);
            editor.commit();
        } catch (Exception ex) {
        }
        try {
            if (!donated) {
                // Counts 4, 8 and 12 load an ad, while 1 to 3 and 5 to 7 do not; if the preference
                // read failed, launchCount is still 0 and 0 % 4 == 0 also takes the ad path.
                if (launchCount % 4 == 0) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.cpuz_ad5));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
        }
        inflater = LayoutInflater.from(this);
        rootLayout = findViewById(R.id.pwrroot);
        rowLayouts = new LinearLayout[9];
        valueViews = new TextView[18];
        for (int i = 0; i < 9; i++) {
            // Each row is detached here because the parent is null, and it is attached by addView
            // in the loop at the end; child 0 is used as the label and child 1 as the value.
            rowLayouts[i] = (LinearLayout) inflater.inflate(R.layout.txtlayout, null);
            valueViews[2 * i] = (TextView) rowLayouts[i].getChildAt(0);
            valueViews[2 * i + 1] = (TextView) rowLayouts[i].getChildAt(1);
        }

        try {
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state
            // soon after registration without waiting for a change.
            this.registerReceiver(this.batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        } catch (Exception ex) {
        }

        // This hidden platform class is reached by reflection. Any failure leaves powerProfile
        // null, the invoke below then throws, and capacityText stays null.
        String powerProfileString = "com.android.internal.os.PowerProfile";
        Object powerProfile = null;
        try {
            powerProfile = Class.forName(powerProfileString).getConstructor(
                    Context.class).newInstance(this);
        } catch (Exception e) {
        }

        try {
            double power = (Double) Class.forName(powerProfileString)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity");
            // The value is truncated before the threshold test: 3000.0 becomes "3000 mAh", while
            // 1000.0 or less shows the unknown string.
            int capacity = (int) power;
            if (capacity <= 1000) {
                capacityText = getResources().getString(R.string.unknown);
            } else {
                capacityText = Integer.toString(capacity) + " mAh";
            }
        } catch (Exception e) {
        }
        // These are the field values at this moment; the receiver later overwrites every value
        // view except index 3, so the capacity set here is the only one shown.
        String[] infoTexts = new String[9];
        infoTexts[0] = presentText;
        infoTexts[1] = capacityText;
        infoTexts[2] = levelText;
        infoTexts[3] = voltageText;
        infoTexts[4] = temperatureText;
        infoTexts[5] = technologyText;
        infoTexts[6] = statusText;
        infoTexts[7] = pluggedText;
        infoTexts[8] = healthText;
        for (int i = 0; i < 9; i++) {
            valueViews[2 * i].setText(infoLabels[i]);
            valueViews[2 * i + 1].setText(infoTexts[i]);
            rootLayout.addView(rowLayouts[i]);
        }

    }

    /**
     * Parses each battery broadcast into the text fields; an exception partway through leaves the
     * later fields at their previous values, and the view updates below still run.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                // A false presence maps to the unknown string, which later causes row 0 to be
                // removed.
                boolean present = extras.getBoolean(BatteryManager.EXTRA_PRESENT);
                if (present == true) {
                    presentText = getResources().getString(R.string.battery);
                } else {
                    presentText = getResources().getString(R.string.unknown);
                }
                // A missing extra reads as 0, which none of these branches match, so the result is
                // the unknown string.
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                    healthText = getResources().getString(R.string.good);
                } else if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                    healthText = getResources().getString(R.string.cold);
                } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                    healthText = getResources().getString(R.string.dead);
                } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                    healthText = getResources().getString(R.string.overvoltage);
                } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                    healthText = getResources().getString(R.string.overheat);
                } else {
                    healthText = getResources().getString(R.string.unknown);
                }
                // The raw EXTRA_LEVEL value is shown with a percent sign, e.g. 57 becomes "57 %".
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                levelText = Integer.toString(level) + " %";
                // 0 means not plugged in, and like any other value not listed here it yields the
                // none string.
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                    pluggedText = getResources().getString(R.string.ac);
                } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    pluggedText = getResources().getString(R.string.usb);
                } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    pluggedText = getResources().getString(R.string.wireless);
                } else {
                    pluggedText = getResources().getString(R.string.none);
                }
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    statusText = getResources().getString(R.string.charging);
                } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                    statusText = getResources().getString(R.string.discharging);
                } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                    statusText = getResources().getString(R.string.full);
                } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                    statusText = getResources().getString(R.string.notcharging);
                } else {
                    statusText = getResources().getString(R.string.unknown);
                }
                technologyText = extras.getString(BatteryManager.EXTRA_TECHNOLOGY);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // The temperature arrives in tenths of a degree: 285 becomes "28.5 °C".
                temperatureText = Float.toString(temp / 10f) + " \u00B0C";
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // Voltage is shown in millivolts as given, e.g. 4123 becomes "4123 mV".
                voltageText = Integer.toString(voltage) + " mV";
            } catch (Exception ex) {
            }
            // Index 3, the capacity value, is skipped because capacity is set only in onCreate.
            valueViews[1].setText(presentText);
            valueViews[5].setText(levelText);
            valueViews[7].setText(voltageText);
            valueViews[9].setText(temperatureText);
            valueViews[11].setText(technologyText);
            valueViews[13].setText(statusText);
            valueViews[15].setText(pluggedText);
            valueViews[17].setText(healthText);
            try {
                // removeView on a row that is no longer a child does nothing, so repeated
                // broadcasts are harmless; a null capacityText throws at the second check, and the
                // catch absorbs it after row 0 has been handled.
                if (presentText.equals(getResources().getString(R.string.unknown))) {
                    rootLayout.removeView(rowLayouts[0]);
                }
                if (capacityText.equals(getResources().getString(R.string.unknown))) {
                    rootLayout.removeView(rowLayouts[1]);
                }
            } catch (Exception e) {
            }
        }
    };


    @Override
    public void onDestroy() {
        try {
            // Pairs with the registration in onCreate; if that registration failed, the exception
            // thrown here is ignored.
            this.unregisterReceiver(this.batteryReceiver);
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            if (!donated) {
                // When no ad was created, interstitialAd is null, the call throws and the catch
                // takes the normal back action; when the ad is shown, back is consumed and the
                // screen stays open.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

}
