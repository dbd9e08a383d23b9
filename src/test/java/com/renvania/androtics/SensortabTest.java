/*
 * Registers sensors with Robolectric's sensor manager shadow and checks Sensortab's list. The list
 * is a count row, then for each sensor a title line and four rows, with units chosen by the
 * sensor's type. Fields that the shadow has no setter for are written onto the Sensor objects by
 * reflection before they are added.
 */
package com.renvania.androtics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SensortabTest {

    private static void add(int type, String name, String vendor, float range, float resolution, float power) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf(sensor).setMaximumRange(range);
        // Vendor, resolution and power are set on Sensor's private fields by name.
        ReflectionHelpers.setField(sensor, "mVendor", vendor);
        ReflectionHelpers.setField(sensor, "mResolution", resolution);
        ReflectionHelpers.setField(sensor, "mPower", power);
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(sensor);
    }

    @Test
    public void showsTheCountThenEachSensorWithTheUnitsOfItsType() {
        add(Sensor.TYPE_ACCELEROMETER, "bmi160 accelerometer", "bosch", 78.4532f, 0.0023942f, 0.18f);
        add(Sensor.TYPE_LIGHT, "light sensor", "ams AG", 43000f, 1f, 0.75f);

        // Name and vendor get their first letter raised (bosch becomes Bosch), and floats print in
        // Java's default form (43000 as 43000.0). Accelerometer values use m/s² and light values
        // use lux, while power is in mA for both.
        assertEquals(Arrays.asList("Sensors: 2",
                "Bmi160 accelerometer",
                "Manufacturer: Bosch",
                "Maximum Range: 78.4532 m/s\u00b2",
                "Resolution: 0.0023942 m/s\u00b2",
                "Power Usage: 0.18 mA",
                "Light sensor",
                "Manufacturer: Ams AG",
                "Maximum Range: 43000.0 lux",
                "Resolution: 1.0 lux",
                "Power Usage: 0.75 mA"), Screens.rows(Screens.launch(Sensortab.class).get()));
    }

    @Test
    public void showsOnlyTheCountWithoutSensors() {
        // With no sensors the screen still shows the count row, at 0.
        assertEquals(Collections.singletonList("Sensors: 0"), Screens.rows(Screens.launch(Sensortab.class).get()));
    }
}
