/*
 * Binds one CpuInfo to a Runnable when it is built; the final field keeps that object fixed for
 * the task's run.
 */
package com.renvania.androtics;

/**
 * Work posted to the main thread with the CpuInfo that the worker thread read; run() is given by
 * the poster.
 */
public abstract class CpuInfoTask implements Runnable {
    final CpuInfo info;

    public CpuInfoTask(CpuInfo info) {
        this.info = info;
    }
}
