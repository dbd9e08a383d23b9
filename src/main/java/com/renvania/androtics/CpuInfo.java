/*
 * Plain holder of CPU details as display strings plus a core count. Its fields are public and
 * mutable with no checks, so a field never set stays null and coreCount stays 0.
 */
package com.renvania.androtics;

/**
 * What Cputab's worker thread reads, handed to the main thread in a CpuInfoTask.
 */
public class CpuInfo {
    public String cpuDesign, frequencyRange, cpuAbi, cpuAbi2, cpuRevision, cpuImplementer, cpuFeatures, vendor, chipsetName, architecture, processorName, coreClusters, scalingGovernor, currentFrequency;
    public int coreCount;
}
