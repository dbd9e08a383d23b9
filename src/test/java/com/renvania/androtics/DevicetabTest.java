/*
 * Checks Devicetab's rows against fixed device values, set through Robolectric's Build shadow,
 * secure settings and package manager, with a French locale and Paris time zone. setUp replaces
 * the process-wide default locale and zone, and tearDown restores the ones captured when the
 * instance was built, so later tests see the originals. The first test pins every row and its
 * order: some values are capitalized, and host-dependent ones are computed the same way the screen
 * does. The second test blanks one value and expects that row to be dropped.
 */
package com.renvania.androtics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DevicetabTest {

    /**
     * Captured at construction, before setUp changes the defaults.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("galaxy s8");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M123");
        ShadowBuild.setFingerprint("samsung/dream/dream:9/PPR1/G950F:user/release-keys");
        ShadowBuild.setId("PPR1");
        ShadowBuild.setVersionCodename("REL");
        ShadowBuild.setVersionIncremental("G950FXXU4");
        ShadowBuild.setType("user");
        ShadowBuild.setTags("release-keys");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Registers a package under the Play services name so the last row can show its
        // versionName.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionName = "21.24.23";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // With a French default, the language row gives the locale's name in French: français
        // (France).
        Locale.setDefault(Locale.FRANCE);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsEachRowInTheOrderOfItsLabels() {
        List<String> rows = Screens.rows(Screens.launch(Devicetab.class).get());

        // Only the first letter is raised (galaxy s8 becomes Galaxy s8). The time zone row pairs
        // the short display name with the zone ID. The heap row is maxMemory divided by 1048576
        // and truncated, so 268435456 bytes show as 256 MB.
        assertEquals(Arrays.asList(
                "Manufacturer: Samsung",
                "Model: Galaxy s8",
                "Serial Number: R58M123",
                "Android ID: 9774d56d682e549c",
                "Language: fran\u00e7ais (France)",
                "Time Zone: " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + " (Europe/Paris)",
                "Fingerprint: samsung/dream/dream:9/PPR1/G950F:user/release-keys",
                "Build ID: " + Build.DISPLAY,
                "Host: " + Build.HOST,
                "Java VM: " + System.getProperty("java.specification.name") + " " + System.getProperty("java.specification.version"),
                "Java Heap: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB",
                "Java Home: " + System.getProperty("java.home"),
                "Java Library Path: " + System.getProperty("java.library.path"),
                "Code Name: REL",
                "Incremental: G950FXXU4",
                "Build Type: user",
                "Build Tags: release-keys",
                "Google Play Services: 21.24.23"), rows);
    }

    @Test
    public void hidesARowWhoseValueIsEmpty() {
        // An empty type hides the row instead of showing "Build Type: ", so 18 rows become 17.
        ShadowBuild.setType("");

        List<String> rows = Screens.rows(Screens.launch(Devicetab.class).get());

        assertEquals(17, rows.size());
        assertFalse(rows.contains("Build Type: "));
    }
}
