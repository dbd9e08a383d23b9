/*
 * Carries two preformatted strings into a Runnable. Both are final and set only by the
 * constructor, and either is null if the poster passes null.
 */
package com.renvania.androtics;

/**
 * Work posted to the main thread with one timer tick's per-core frequencies and CPU usage; run()
 * is given by the poster.
 */
public abstract class UsageUpdate implements Runnable {
    final String frequencies, usage;

    public UsageUpdate(String frequencies, String usage) {
        this.frequencies = frequencies;
        this.usage = usage;
    }
}
