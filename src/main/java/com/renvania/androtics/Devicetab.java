/*
 * Shows a device information screen as label/value rows and sometimes loads a full-screen ad.
 * onCreate first raises a launch counter in shared preferences and, unless the donation flag is
 * set, loads an interstitial on every fourth count; onBackPressed later shows it if it has
 * finished loading. It then inflates 18 two-text rows and reads build constants, Java system
 * properties, the Android ID, the heap limit, the locale, the time zone and the Google Play
 * services version. It fills the rows in one fixed order and removes rows whose value is an empty
 * string. Each stage sits in its own try with an empty catch, so a failure leaves values null
 * instead of stopping the screen.
 */
package com.renvania.androtics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.TimeZone;

public class Devicetab extends AppCompatActivity {

    /**
     * These are filled once in onCreate and used only there to build the rows.
     */
    String model, manufacturer, serialNumber, fingerprint, buildId, codeName, incrementalVersion, buildType, buildTags, host;
    String javaHome, javaLibraryPath, javaSpecVersion, androidId, maxHeap, locale, timeZone, gmsVersion;
    LayoutInflater inflater;
    LinearLayout rootLayout;
    LinearLayout[] rowLayouts;
    TextView[] valueViews;
    SharedPreferences prefs;
    InterstitialAd interstitialAd;
    /**
     * Both come from the "mysettings" preferences in onCreate. If that read fails they keep these
     * defaults, and a count of 0 passes the every-fourth-launch test, so an ad is still loaded.
     */
    boolean donated = false;
    int launchCount = 0;

    @Override
    public void onBackPressed() {
        // interstitialAd is only created on ad launches. Otherwise it is null, the call throws, and
        // the catch falls back to normal back navigation.
        try {
            if (!donated && interstitialAd.isLoaded()) {
                // Showing the ad takes the place of this back press: the activity stays open, so
                // the user presses back again after closing the ad.
                interstitialAd.show();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicetab);

        //display ads after every 4 launch

        String labels[] = { getResources().getString(R.string.manufacturer),
                getResources().getString(R.string.model), getResources().getString(R.string.serialno),
                getResources().getString(R.string.androidid), getResources().getString(R.string.systemlanguage),
                getResources().getString(R.string.timezone), getResources().getString(R.string.fingerprint),
                getResources().getString(R.string.buildid), getResources().getString(R.string.host),
                getResources().getString(R.string.javavm), getResources().getString(R.string.javaheap),
                getResources().getString(R.string.javahome), getResources().getString(R.string.javalibrary),
                getResources().getString(R.string.buildcodename), getResources().getString(R.string.buildincremental),
                getResources().getString(R.string.buildtype), getResources().getString(R.string.buildtags),
                getResources().getString(R.string.googleplayservices)};

        try {
            // The display screen also increments "tmp_count", so the counter advances once for
            // each opening of either screen. Example: a stored 3 becomes 4 and is saved with
            // commit, which writes synchronously before the ad check below reads launchCount.
            prefs = getApplicationContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            donated = prefs.getBoolean("donateapp", false);
            launchCount = prefs.getInt("tmp_count", 0);
            launchCount += 1;
            editor.putInt("tmp_count", launchCount);
            editor.commit();
        } catch (Exception e) {
        }

        try {
            if (!donated) {
                // Ads load on counts 4, 8, 12 and so on. Loading is asynchronous, so isLoaded may
                // still be false at the first back press, and back then navigates normally.
                if (launchCount % 4 == 0) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.cpuz_ad4));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
        }

        inflater = LayoutInflater.from(this);
        rootLayout = findViewById(R.id.dvcroot);
        rowLayouts = new LinearLayout[18];
        valueViews = new TextView[36];

        // Each row inflates txtlayout, which must hold a label TextView at child 0 and a value
        // TextView at child 1. Row i owns valueViews[2i] and valueViews[2i+1]; for example, row 3
        // uses indexes 6 and 7.
        for (int i = 0; i < 18; i++) {
            rowLayouts[i] = (LinearLayout) inflater.inflate(R.layout.txtlayout, null);
            valueViews[i * 2] = (TextView) rowLayouts[i].getChildAt(0);
            valueViews[i * 2 + 1] = (TextView) rowLayouts[i].getChildAt(1);
        }

        // One try covers every read, so an exception in any of them leaves that field and all
        // later fields in this block null.
        try {
            manufacturer = android.os.Build.MANUFACTURER;
            model = android.os.Build.MODEL;
            serialNumber = android.os.Build.SERIAL;
            fingerprint = android.os.Build.FINGERPRINT;
            buildId = android.os.Build.DISPLAY;
            codeName = android.os.Build.VERSION.CODENAME;
            incrementalVersion = android.os.Build.VERSION.INCREMENTAL;
            buildType = android.os.Build.TYPE;
            buildTags = android.os.Build.TAGS;
            host = android.os.Build.HOST;
            javaHome = System.getProperty("java.home");
            javaLibraryPath = System.getProperty("java.library.path");
            javaSpecVersion = System.getProperty("java.specification.name") + " " + System.getProperty("java.specification.version");
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // maxMemory is in bytes; long division by 1,048,576 truncates, so 201326592 bytes
            // gives "192 MB".
            maxHeap = Long.toString(Runtime.getRuntime().maxMemory() / (1024 * 1024)) + " MB";
            // The result reads language, then country in parentheses, e.g. "English (United
            // States)".
            locale = Locale.getDefault().getDisplayLanguage() + " (" + Locale.getDefault().getDisplayCountry() + ")";
            // Passing false asks for the standard-time short name even during daylight saving; the
            // zone ID follows in parentheses.
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + " (" + TimeZone.getDefault().getID() + ")";

        } catch (Exception e) {
        }

        try {
            // getPackageInfo throws when the package is not installed, and the catch then leaves
            // gmsVersion null.
            gmsVersion = getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        } catch (Exception e) {
        }

        try {
            // capitalize manufacturer and model string
            manufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
            // This line shares a try with the manufacturer line, so an empty manufacturer makes
            // substring(0, 1) throw and model is left as it was. Example: "samsung" becomes
            // "Samsung".
            model = model.substring(0, 1).toUpperCase() + model.substring(1);
        } catch (Exception e) {
        }

        // This order must match labels exactly, because index i pairs label i with value i, and
        // the removal checks below use fixed row indexes.
        String[] values = {manufacturer, model, serialNumber, androidId, locale, timeZone, fingerprint, buildId, host, javaSpecVersion,
                maxHeap, javaHome, javaLibraryPath, codeName, incrementalVersion, buildType, buildTags, gmsVersion};

        // Rows are added in index order, so the screen lists them in the order of the arrays.
        for (int i = 0; i < 18; i++) {
            valueViews[i * 2].setText(labels[i]);
            valueViews[i * 2 + 1].setText(values[i]);
            rootLayout.addView(rowLayouts[i]);
        }

        try {
            // Only an empty string removes a row. Each check calls equals on its value, so a null
            // value throws, the catch ends the remaining checks, and every later row stays on
            // screen.
            if (manufacturer.equals("")) {
                rootLayout.removeView(rowLayouts[0]);
            }
            if (model.equals("")) {
                rootLayout.removeView(rowLayouts[1]);
            }
            if (serialNumber.equals("")) {
                rootLayout.removeView(rowLayouts[2]);
            }
            if (androidId.equals("")) {
                rootLayout.removeView(rowLayouts[3]);
            }
            if (locale.equals("")) {
                rootLayout.removeView(rowLayouts[4]);
            }
            if (timeZone.equals("")) {
                rootLayout.removeView(rowLayouts[5]);
            }
            if (fingerprint.equals("")) {
                rootLayout.removeView(rowLayouts[6]);
            }
            if (buildId.equals("")) {
                rootLayout.removeView(rowLayouts[7]);
            }
            if (host.equals("")) {
                rootLayout.removeView(rowLayouts[8]);
            }
            if (javaSpecVersion.equals("")) {
                rootLayout.removeView(rowLayouts[9]);
            }
            if (maxHeap.equals("")) {
                rootLayout.removeView(rowLayouts[10]);
            }
            if (javaHome.equals("")) {
                rootLayout.removeView(rowLayouts[11]);
            }
            if (javaLibraryPath.equals("")) {
                rootLayout.removeView(rowLayouts[12]);
            }
            if (codeName.equals("")) {
                rootLayout.removeView(rowLayouts[13]);
            }
            if (incrementalVersion.equals("")) {
                rootLayout.removeView(rowLayouts[14]);
            }
            if (buildType.equals("")) {
                rootLayout.removeView(rowLayouts[15]);
            }
            if (buildTags.equals("")) {
                rootLayout.removeView(rowLayouts[16]);
            }
            if (gmsVersion.equals("")) {
                rootLayout.removeView(rowLayouts[17]);
            }
        } catch (Exception e) {
        }
    }
}
