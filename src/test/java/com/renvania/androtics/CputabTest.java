/*
 * Exercises Cputab's two phases under Robolectric. First a worker thread gathers CPU details and
 * posts them to the main looper; then a timer keeps refreshing per-core frequencies and usage. The
 * first test waits for the usage value and checks row order and several values against the host
 * JVM and /sys. It then closes the screen and proves that no tick writes afterwards. The second
 * test closes the screen while the worker's results still wait in the looper queue, and checks
 * that no timer is started.
 */
package com.renvania.androtics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CputabTest {

    @Test
    public void readsOnAWorkerThenRefreshesFrequenciesAndUsageUntilClosed() throws Exception {
        ActivityController<Cputab> controller = Screens.launch(Cputab.class);
        Cputab cpu = controller.get();
        // Index 15 is the usage value, which only the timer fills, so waiting on it ensures both
        // phases ran; 10 s bounds a slow worker.
        Screens.runUntil(() -> cpu.valueViews != null && cpu.valueViews[15].getText().length() > 0, 10000);

        List<String> labels = Screens.labels(Screens.rows(cpu));
        List<String> order = Arrays.asList("Chipset", "Processor", "Processor Design", "Architecture", "Cores",
                "Frequency Range", "Current Frequency", "CPU Usage", "Scaling Governor", "CPU ABI", "CPU ABI2",
                "CPU Revision", "CPU Implementer", "CPU Features");
        // Keeping only the shown labels, in reference order, and comparing them with the shown
        // list proves the order while allowing rows hidden for empty values.
        List<String> kept = new ArrayList<>(order);
        kept.retainAll(labels);
        assertEquals(labels, kept);
        // These rows must appear whatever the host reports.
        assertTrue(labels.containsAll(Arrays.asList("Processor Design", "Cores", "Frequency Range",
                "Current Frequency", "CPU Usage", "Scaling Governor", "CPU Revision")));

        String arch = System.getProperty("os.arch").toUpperCase();
        // valueViews[7] is the architecture value; with os.arch amd64 this expects "AMD64 64 bit",
        // while a name without 64 is shown unchanged.
        assertEquals(arch.contains("64") ? arch + " 64 bit" : arch, cpu.valueViews[7].getText().toString());
        assertEquals(Build.CPU_ABI.toUpperCase(), cpu.valueViews[19].getText().toString());

        // Counts cpu0, cpu1 and so on until a directory is missing; this gives 0 on a host without
        // that sysfs tree.
        int cores = 0;
        while (new File("/sys/devices/system/cpu/cpu" + cores).isDirectory()) {
            cores++;
        }
        String frequencies = cpu.valueViews[13].getText().toString();
        String[] lines = frequencies.split("\n");
        // Splitting an empty string yields one empty element, so the empty case is counted as 0
        // directly.
        assertEquals(cores, frequencies.isEmpty() ? 0 : lines.length);
        for (int i = 0; i < cores; i++) {
            // Each line is "Core N", three spaces, then whole MHz, numbered from 1.
            assertTrue(lines[i], lines[i].matches("Core " + (i + 1) + "   \\d+ MHz"));
        }
        assertTrue(cpu.valueViews[15].getText().toString().matches("\\d+ %"));

        controller.pause().stop().destroy();
        // Gives any pending tick 1.5 s to run, then overwrites the usage view and waits again; the
        // text surviving proves no tick ran after destroy.
        Screens.runUntil(() -> false, 1500);
        cpu.valueViews[15].setText("closed");
        Screens.runUntil(() -> false, 1500);
        assertEquals("closed", cpu.valueViews[15].getText().toString());
    }

    @Test
    public void closedBeforeTheWorkerPostsStartsNoTimer() throws Exception {
        // Unlike setup(), these steps run none of the main looper's queue, so the worker's results
        // wait there until the screen is closed.
        ActivityController<Cputab> controller = Robolectric.buildActivity(Cputab.class).create().start().resume();
        // Joins every live thread whose class is nested in Cputab, so the worker has finished and
        // posted before the screen closes.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (worker.getClass().getEnclosingClass() == Cputab.class) {
                worker.join();
            }
        }
        // Null valueViews shows that the posted results have not run yet.
        assertNull(controller.get().valueViews);
        controller.pause().stop().destroy();
        // Drains the queued results after destroy; they must not start the timer.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().timer);
    }
}
