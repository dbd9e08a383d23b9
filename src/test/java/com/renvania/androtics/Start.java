/*
 * Runs under the Robolectric runner so the screen gets a simulated Android, and reuses Screens to
 * launch, wait and read. A wrong -Dscreen fails in Class.forName or asSubclass, and a class that
 * is not a launcher entry fails in launch.
 */
package com.renvania.androtics;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (see README), not part of the test run: opens the screen named by
 * -Dscreen from its launcher entry, lets it run for a moment, prints its rows and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Class<? extends Activity> screen = Class.forName(Start.class.getPackage().getName() + "."
                + System.getProperty("screen")).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Screens.launch(screen);
        Screens.runUntil(() -> false, 2500);
        System.out.println("== " + screen.getSimpleName());
        for (String row : Screens.rows(controller.get())) {
            // Multi-line values, such as per-core frequencies, are joined with " / " to keep each
            // row on one printed line.
            System.out.println(row.replace("\n", " / "));
        }
        controller.pause().stop().destroy();
    }
}
