/*
 * Checks the back-key ad rule across screens. Three launches leave on back. On the fourth launch,
 * the first back keeps the screen open and the second leaves. Once the donation flag is set, back
 * leaves even on a launch that would otherwise show an ad.
 */
package com.renvania.androtics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Presses back and reports whether the screen began finishing; false means the back press was
     * taken by something else, here the ad.
     */
    private static boolean backLeaves(Activity screen) {
        screen.onBackPressed();
        return screen.isFinishing();
    }

    @Test
    public void everyFourthOpenOfAnyScreenShowsAnAdOnBackUnlessDonated() {
        assertTrue(backLeaves(Screens.launch(Devicetab.class).get()));
        assertTrue(backLeaves(Screens.launch(Sensortab.class).get()));
        assertTrue(backLeaves(Screens.launch(Systemtab.class).get()));

        Activity fourth = Screens.launch(Powertab.class).get();
        // The ad takes the first back, so the screen keeps running; the ad is then used up, so the
        // next back leaves.
        assertFalse(backLeaves(fourth));
        assertTrue(backLeaves(fourth));

        // Setting tmp_count to 7 makes the next launch the eighth, a multiple of four, so only the
        // donateapp flag explains why back still leaves.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit()
                .putBoolean("donateapp", true).putInt("tmp_count", 7).commit();
        assertTrue(backLeaves(Screens.launch(Displaytab.class).get()));
    }
}
