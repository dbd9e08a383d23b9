/*
 * Lists every sensor the device reports, each with its vendor, maximum range, resolution and power
 * draw, below a row giving the sensor count. Sensor data from SensorManager is copied into
 * parallel string arrays indexed by sensor, and range and resolution get a unit suffix chosen by
 * sensor type. The strings are then written into inflated label/value rows whose views live in one
 * flat array addressed by computed indexes. The same tmp_count preference counter and
 * interstitial-ad rules as the battery screen apply, and the ad is shown on back once loaded.
 */
package com.renvania.androtics;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Sensortab extends AppCompatActivity {

    LinearLayout rootLayout;
    /**
     * Flat array of 9n+2 views for n sensors: 0 to 8n-1 are the label/value pairs of the detail
     * rows, 8n and 8n+1 are the count row, and then come n single name headers; with n = 3 that is
     * 29 views, with the headers at 26, 27 and 28.
     */
    TextView[] valueViews;
    /**
     * Holds 4n+1 rows: sensor i owns rows 4i to 4i+3 (vendor, range, resolution, power), and row
     * 4n is the count row.
     */
    LinearLayout[] rowLayouts;
    LayoutInflater inflater;
    SharedPreferences preferences;
    String[] sensorNames;
    String sensorCountText = "";
    /**
     * Stays 0 if the sensor lookup fails, which leaves only the count row, showing 0.
     */
    int sensorCount = 0;
    List<Sensor> sensorList;
    SensorManager sensorManager;
    /**
     * Parallel to sensorNames and sensorList: index i always describes the same sensor.
     */
    String[] sensorVendors;
    String[] sensorRanges;
    String[] sensorResolutions;
    String[] sensorPowers;
    boolean donated = false;
    int launchCount = 0;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensortab);
        String[] infoLabels = new String[4];
        infoLabels[0] = getResources().getString(R.string.manufacturer);
        infoLabels[1] = getResources().getString(R.string.maximumrange);
        infoLabels[2] = getResources().getString(R.string.resolution);
        infoLabels[3] = getResources().getString(R.string.powerusage);

        try {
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
                // Uses the same rule as the battery screen with a different ad unit: an ad only
                // when not donated and the count is divisible by four, including 0 if the
                // preference read failed.
                if (launchCount % 4 == 0) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.cpuz_ad4));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception ex) {
        }
        try{
            sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            sensorCount = sensorList.size();
        }catch(Exception ex){
        }
        sensorCountText = Integer.toString(sensorCount);
        inflater = LayoutInflater.from(this);
        rootLayout = findViewById(R.id.snrroot);
        // For n = 3 this gives 13 rows and 29 views; the extra n view slots are for the name
        // headers, which are not rows.
        rowLayouts = new LinearLayout[4 * sensorCount + 1];
        valueViews = new TextView[2*(4 * sensorCount + 1) + sensorCount];
        for (int i = 0; i < 4 * sensorCount + 1; i++) {
            rowLayouts[i] = (LinearLayout) inflater.inflate(R.layout.txtlayout, null);
            // Row i's views land at 2*i and 2*i+1, so sensor k's four rows occupy views 8k to
            // 8k+7.
            valueViews[2 * i] = (TextView) rowLayouts[i].getChildAt(0);
            valueViews[2 * i + 1] = (TextView) rowLayouts[i].getChildAt(1);
        }
        for (int i = 0; i < sensorCount; i++) {
            // Name headers are single TextViews from txtlayout2, stored after the 8n+2 row views
            // at 8n+2+i.
            valueViews[2 * (4 * sensorCount + 1) + i] = (TextView) inflater.inflate(R.layout.txtlayout2, null);
        }
        sensorNames = new String[sensorCount];
        sensorVendors = new String[sensorCount];
        sensorRanges = new String[sensorCount];
        sensorResolutions = new String[sensorCount];
        sensorPowers = new String[sensorCount];
        // Empty defaults mean that any entry left unset by an exception below shows as blank
        // rather than null.
        for (int i = 0; i < sensorCount; i++) {
            sensorNames[i] = "";
            sensorVendors[i] = "";
            sensorRanges[i] = "";
            sensorResolutions[i] = "";
            sensorPowers[i] = "";
        }
        try {
            // An exception at sensor i ends the loop, so entries from i onward keep their defaults
            // or partly filled values.
            for (int i = 0; i < sensorCount; i++) {
                sensorNames[i] = sensorList.get(i).getName();
                sensorRanges[i] = Float.toString(sensorList.get(i).getMaximumRange());
                sensorResolutions[i] = Float.toString(sensorList.get(i).getResolution());
                // Types not listed below keep the bare number; e.g. a proximity range of 5.0
                // becomes "5.0 cm", while an unlisted type shows just "5.0".
                int sensorType = sensorList.get(i).getType();
                if(sensorType == Sensor.TYPE_ACCELEROMETER) {
                    sensorRanges[i] += " m/s\u00B2";
                    sensorResolutions[i] += " m/s\u00B2";
                }else if(sensorType == Sensor.TYPE_AMBIENT_TEMPERATURE){
                    sensorRanges[i] += " \u00BAC";
                    sensorResolutions[i] += " \u00BAC";
                }else if(sensorType == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                    sensorRanges[i] += " radians";
                    sensorResolutions[i] += " radians";
                }else if(sensorType == Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) {
                    sensorRanges[i] += " radians";
                    sensorResolutions[i] += " radians";
                }else if(sensorType == Sensor.TYPE_GRAVITY){
                    sensorRanges[i] += " m/s\u00B2";
                    sensorResolutions[i] += " m/s\u00B2";
                }else if(sensorType == Sensor.TYPE_GYROSCOPE){
                    sensorRanges[i] += " rad/s";
                    sensorResolutions[i] += " rad/s";
                }else if(sensorType == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                    sensorRanges[i] += " rad/s";
                    sensorResolutions[i] += " rad/s";
                }else if(sensorType == Sensor.TYPE_HEART_RATE) {
                    sensorRanges[i] += " b/m";
                    sensorResolutions[i] += " b/m";
                }else if(sensorType == Sensor.TYPE_LIGHT) {
                    sensorRanges[i] += " lux";
                    sensorResolutions[i] += " lux";
                }else if(sensorType == Sensor.TYPE_LINEAR_ACCELERATION){
                    sensorRanges[i] += " m/s\u00B2";
                    sensorResolutions[i] += " m/s\u00B2";
                }else if(sensorType == Sensor.TYPE_MAGNETIC_FIELD){
                    sensorRanges[i] += " \u00B5T";
                    sensorResolutions[i] += " \u00B5T";
                }else if(sensorType == Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) {
                    sensorRanges[i] += " \u00B5T";
                    sensorResolutions[i] += " \u00B5T";
                }else if(sensorType == Sensor.TYPE_ORIENTATION){
                    sensorRanges[i] += " \u00BA";
                    sensorResolutions[i] += " \u00BA";
                }else if(sensorType == Sensor.TYPE_PRESSURE){
                    sensorRanges[i] += " hPa";
                    sensorResolutions[i] += " hPa";
                }else if(sensorType == Sensor.TYPE_PROXIMITY){
                    sensorRanges[i] += " cm";
                    sensorResolutions[i] += " cm";
                }else if(sensorType == Sensor.TYPE_RELATIVE_HUMIDITY){
                    sensorRanges[i] += " %";
                    sensorResolutions[i] += " %";
                }else if(sensorType == Sensor.TYPE_ROTATION_VECTOR){
                    sensorRanges[i] += " radians";
                    sensorResolutions[i] += " radians";
                }
                sensorVendors[i] = sensorList.get(i).getVendor();
                sensorPowers[i] = Float.toString(sensorList.get(i).getPower()) + " mA";
            }
        }catch(Exception ex){
        }
        try {
            for (int i = 0; i < sensorCount; i++) {
                // Only the first character is upper-cased, e.g. "accelerometer" becomes
                // "Accelerometer"; an empty string throws in substring(0, 1), and the catch stops
                // capitalising the remaining sensors.
                sensorNames[i] = sensorNames[i].substring(0, 1).toUpperCase() + sensorNames[i].substring(1);
                sensorVendors[i] = sensorVendors[i].substring(0, 1).toUpperCase() + sensorVendors[i].substring(1);
            }
        } catch (Exception ex) {
        }
        // i steps by 4, so i/4 is the sensor index and 2*i is eight times it; sensor 1, for
        // example, fills views 8 to 15.
        for (int i = 0; i < 4 * sensorCount; i+=4) {
            valueViews[2 * i].setText(infoLabels[0]);
            valueViews[2 * i + 1].setText(sensorVendors[i/4]);
            valueViews[2 * i + 2].setText(infoLabels[1]);
            valueViews[2 * i + 3].setText(sensorRanges[i / 4]);
            valueViews[2 * i + 4].setText(infoLabels[2]);
            valueViews[2 * i + 5].setText(sensorResolutions[i / 4]);
            valueViews[2 * i + 6].setText(infoLabels[3]);
            valueViews[2 * i + 7].setText(sensorPowers[i / 4]);
        }
        // The count row's views sit right after all detail rows, at 8n and 8n+1.
        valueViews[8 * sensorCount].setText(getResources().getString(R.string.sensors));
        valueViews[8 * sensorCount + 1].setText(sensorCountText);
        // Subtracting 8n+2 maps header view 8n+2+k back to sensor k's name.
        for (int i = 8 * sensorCount + 2; i < 9 * sensorCount + 2; i++) {
            valueViews[i].setText(sensorNames[i - 8 * sensorCount - 2]);
        }
        // Sensor count row first, then each sensor's name followed by its four detail rows
        rootLayout.addView(rowLayouts[4 * sensorCount]);
        for (int i = 0; i < sensorCount; i++) {
            rootLayout.addView(valueViews[8 * sensorCount + 2 + i]);
            for (int j = 0; j < 4; j++) {
                rootLayout.addView(rowLayouts[4 * i + j]);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (!donated) {
                // When no ad was created, interstitialAd is null, the call throws and the catch
                // takes the normal back action; a shown ad consumes the back press.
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
