/*
 * Feeds Powertab sticky ACTION_BATTERY_CHANGED broadcasts and reads its rows after each one is
 * delivered on the main looper. The first test follows one screen through charging, discharging
 * and no-battery states. It then closes the screen and shows that a further broadcast no longer
 * changes the rows. The second test walks status, plug and health codes, including 0, which maps
 * to a fallback name for each.
 */
package com.renvania.androtics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PowertabTest {

    /**
     * Voltage, temperature and technology stay fixed, so each test varies only the values it
     * compares.
     */
    private static Intent battery(boolean present, int level, int status, int plugged, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, health);
    }

    @Test
    public void showsEachBatteryBroadcastAndStopsListeningWhenClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<Powertab> controller = Screens.launch(Powertab.class);
        Powertab screen = controller.get();
        context.sendStickyBroadcast(battery(true, 57, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_HEALTH_GOOD));
        // A zero wait still idles the main looper once, which delivers the broadcast to the
        // screen's receiver.
        Screens.runUntil(() -> false, 0);

        // Temperature arrives in tenths of a degree, so 287 shows as 28.7 °C.
        assertEquals(Arrays.asList("Power Source: Battery", "Level: 57 %", "Voltage: 4123 mV",
                "Temperature: 28.7 \u00b0C", "Technology: Li-ion", "Status: Charging", "Charging Source: AC",
                "Health: Good"), Screens.rows(screen));

        context.sendStickyBroadcast(battery(true, 12, BatteryManager.BATTERY_STATUS_DISCHARGING,
                0, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        Screens.runUntil(() -> false, 0);
        assertEquals(Arrays.asList("Power Source: Battery", "Level: 12 %", "Voltage: 4123 mV",
                "Temperature: 28.7 \u00b0C", "Technology: Li-ion", "Status: Discharging", "Charging Source: None",
                "Health: Overheat"), Screens.rows(screen));

        // With present false, the level becomes the first row, so the Power Source row is gone.
        context.sendStickyBroadcast(battery(false, 0, BatteryManager.BATTERY_STATUS_UNKNOWN, 0, 0));
        Screens.runUntil(() -> false, 0);
        assertEquals("Level: 0 %", Screens.rows(screen).get(0));

        controller.pause().stop().destroy();
        // Sent after destroy with level 99; the row still reading 0 % shows that the closed screen
        // no longer receives broadcasts.
        context.sendStickyBroadcast(battery(true, 99, BatteryManager.BATTERY_STATUS_FULL, 0, 0));
        Screens.runUntil(() -> false, 0);
        assertEquals("Level: 0 %", Screens.rows(screen).get(0));
    }

    @Test
    public void namesEachStatusPlugAndHealth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Powertab screen = Screens.launch(Powertab.class).get();
        // Each entry is status, plug, health. Status and health 0 match no named constant and show
        // as Unknown, and plug 0 shows as None.
        int[][] states = {
                {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_HEALTH_COLD},
                {BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_HEALTH_DEAD},
                {0, 0, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE},
                {0, 0, 0}};
        String[][] names = {{"Full", "USB", "Cold"}, {"Not Charging", "Wireless", "Dead"},
                {"Unknown", "None", "Over Voltage"}, {"Unknown", "None", "Unknown"}};
        for (int i = 0; i < states.length; i++) {
            context.sendStickyBroadcast(battery(true, 50, states[i][0], states[i][1], states[i][2]));
            Screens.runUntil(() -> false, 0);
            // Status, charging source and health are rows 5 to 7, after the five fixed rows.
            assertEquals(Arrays.asList("Status: " + names[i][0], "Charging Source: " + names[i][1],
                    "Health: " + names[i][2]), Screens.rows(screen).subList(5, 8));
        }
    }
}
