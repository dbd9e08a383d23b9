/*
 * Checks Systemtab's labels and the values it takes from Build, with model, manufacturer and board
 * capitalized. The build tags decide Root Access: test-keys gives Yes and release-keys gives No. A
 * bootloader of "unknown" leaves no row, as the fixed label list shows, and host-dependent rows
 * are matched by pattern only.
 */
package com.renvania.androtics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemtabTest {

    @Test
    public void showsBuildValuesAndRootAccessFromTestKeysAndHidesAnUnknownBootloader() {
        ShadowBuild.setModel("pixel 3");
        ShadowBuild.setManufacturer("google");
        ShadowBuild.setTags("test-keys");
        // Written straight into Build's static fields by reflection.
        ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "unknown");
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "blueline");

        List<String> rows = Screens.rows(Screens.launch(Systemtab.class).get());

        assertEquals(List.of("Model", "Manufacturer", "Operating System", "OS Version", "Kernel", "Runtime",
                "Toolchain", "Chipset", "RAM", "Root Access", "Board", "SDK Version"), Screens.labels(rows));
        assertEquals("Model: Pixel 3", rows.get(0));
        assertEquals("Manufacturer: Google", rows.get(1));
        // The optional " 64 bit" lets the check pass on 32-bit and 64-bit hosts.
        assertTrue(rows.get(2), rows.get(2).matches("Operating System: Android( 64 bit)?"));
        assertTrue(rows.get(4), rows.get(4).startsWith("Kernel: Linux "));
        assertTrue(rows.get(6), rows.get(6).startsWith("Toolchain: GCC "));
        assertEquals("Root Access: Yes", rows.get(9));
        assertEquals("Board: Blueline", rows.get(10));
        assertEquals("SDK Version: " + Build.VERSION.SDK_INT, rows.get(11));
    }

    @Test
    public void showsNoRootAccessWithReleaseKeys() {
        ShadowBuild.setTags("release-keys");

        assertTrue(Screens.rows(Screens.launch(Systemtab.class).get()).contains("Root Access: No"));
    }
}
