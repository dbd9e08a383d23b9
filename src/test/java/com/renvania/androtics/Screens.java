/*
 * Gives the tests and the start command one way to open a screen, run its posted work and read
 * what it shows. launch opens only activities listed as launcher entries, so a screen missing from
 * the manifest fails with an AssertionError. runUntil polls and idles the main looper, because
 * Robolectric runs it only when told. rows walks the content view tree and flattens it to text
 * lines in screen order.
 */
package com.renvania.androtics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Opens a screen as the launcher does, lets its main looper run, and reads what it shows. Used by
 * the tests and by the start command.
 */
final class Screens {
    private Screens() {
    }

    /** Starts the screen through its MAIN/LAUNCHER entry in the manifest. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Matches resolved entries by class name, then makes the same launcher intent explicit so
        // the activity receives it.
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(screen.getName())) {
                // setup() drives the activity through create, start, postCreate, resume and
                // visible.
                return Robolectric.buildActivity(screen, launcher.setClassName(context, screen.getName())).setup();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " is not a launcher entry");
    }

    /** Runs the work posted to the main looper until the condition holds or the time is up. */
    static void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // The looper is idled once before the first check, so a zero time still runs pending work
        // once and never loops. Later idles are 20 ms apart so other threads can post.
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A "label: value" line per row, in order; any other text view's text on its own line. */
    static List<String> rows(Activity screen) {
        List<String> lines = new ArrayList<>();
        collect(screen.findViewById(android.R.id.content), lines);
        return lines;
    }

    /** The labels of the rows, in order. */
    static List<String> labels(List<String> rows) {
        List<String> labels = new ArrayList<>();
        for (String row : rows) {
            // Every row must contain ": ", or indexOf gives -1 and substring throws.
            labels.add(row.substring(0, row.indexOf(": ")));
        }
        return labels;
    }

    private static void collect(View view, List<String> lines) {
        // Checked first, so Buttons and other TextView subclasses add their text as a line.
        if (view instanceof TextView) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            ViewGroup row = (ViewGroup) view;
            lines.add(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }
}
