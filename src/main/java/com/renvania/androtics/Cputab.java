/*
 * Shows a screen of processor details read from kernel proc and sysfs files, system properties and
 * Build, and refreshes per-core clock speeds and overall CPU load once a second. onCreate counts
 * launches in shared preferences and, for users without the donated flag, loads an interstitial ad
 * on every fourth launch, which onBackPressed then shows in place of going back. A worker thread
 * gets each field by spawning cat, scanning its output one byte at a time and tidying the text. It
 * then posts the results in a CpuInfo object through mainHandler. On the main thread those results
 * are copied into fields, fourteen label and value rows are built, and a Timer task starts that
 * samples frequencies and /proc/stat and posts text into two of the rows through usageHandler.
 * onDestroy sets destroyed, which stops late results from building the screen, and cancels the
 * timer.
 */
package com.renvania.androtics;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Cputab extends AppCompatActivity {

    /**
     * Set only when the worker's results reach the main thread; it inflates the fourteen rows.
     */
    LayoutInflater inflater;
    /**
     * Holds 28 views, two per row: index 2*i is the label and 2*i+1 is the value of row i. Each
     * timer tick writes index 13 (row 6, core frequencies) and index 15 (row 7, CPU usage).
     */
    TextView[] valueViews;
    /**
     * The fourteen inflated rows, in the same order as the label array built in onCreate. Rows
     * with empty values are later removed from rootLayout by index.
     */
    LinearLayout[] rows;
    LinearLayout rootLayout;
    ImageView vendorLogo;
    TextView headerText;
    /**
     * Copied from the worker's CpuInfo on the main thread. coreFrequencies and cpuUsage are not in
     * CpuInfo; only the timer's posted updates assign them.
     */
    String chipsetName, processorName, coreClusters, scalingGovernor, vendor, currentFrequency, architecture, cpuDesign, frequencyRange, cpuAbi, cpuAbi2, cpuRevision, cpuImplementer, cpuFeatures, cpuUsage, coreFrequencies;
    /**
     * Core count found by the worker. Every timer tick reads it to decide how many
     * scaling_cur_freq files to read.
     */
    int coreCount;
    /**
     * Created when results arrive and cancelled in onDestroy, so it stays null if the screen
     * closes first.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Created on the main thread inside the posted results task, so its runnables run on the main
     * thread and may touch views.
     */
    Handler usageHandler;
    /**
     * Read from the "donateapp" preference. When true, no ad is built and back navigation is never
     * intercepted.
     */
    boolean donated=false;
    /**
     * Running launch count from the "tmp_count" preference, already incremented for the current
     * launch.
     */
    int launchCount=0;
    SharedPreferences settings;
    SharedPreferences.Editor settingsEditor;
    /**
     * Stays null unless launchCount is a multiple of four and the user has not donated.
     */
    InterstitialAd interstitialAd;

    /**
     * Created in onCreate on the main thread, so posts from the worker run on the main thread.
     */
    Handler mainHandler;
    /**
     * Written in onDestroy and read by the posted results task. Both run on the main thread, so a
     * plain field is enough.
     */
    boolean destroyed;

    @Override
    public void onBackPressed() {
        // interstitialAd is only built on launches whose count is a multiple of four. On other
        // launches isLoaded is called on null, and the catch falls back to normal back navigation.
        try {
            if (donated == false) {
                // If the ad is still loading, or failed to load, isLoaded is false and back
                // behaves as usual.
                if (interstitialAd.isLoaded()) {
                    // Showing the ad takes the place of this back press: super.onBackPressed is
                    // not called, so the activity stays open behind the ad.
                    interstitialAd.show();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shown only while the worker runs. The results task replaces it with
        // activity_cputab.
        setContentView(R.layout.tmplayout);

        headerText=findViewById(R.id.headertxt);
        headerText.setText(getResources().getString(R.string.cpu));
        // The order of these labels must match the values array built on the main thread. Row
        // indexes taken from this order are used both for hiding empty rows and for the timer's
        // writes to rows 6 and 7.
        final String[] keys = {getResources().getString(R.string.chipset), getResources().getString(R.string.processor), getResources().getString(R.string.processordesign),
                getResources().getString(R.string.processorarchitecture), getResources().getString(R.string.cpucores), getResources().getString(R.string.frequencyrange),
                getResources().getString(R.string.currentfrequency), getResources().getString(R.string.cpuusage), getResources().getString(R.string.scalinggovernor),
                getResources().getString(R.string.cpuabi), getResources().getString(R.string.cpuabi2), getResources().getString(R.string.cpurevision),
                getResources().getString(R.string.cpuimplementation), getResources().getString(R.string.othercpufeatures)};

        try {
            // Mode 0 is Context.MODE_PRIVATE. Any failure in this block leaves donated false, and
            // launchCount 0 if the failure comes before the read.
            settings = getApplicationContext().getSharedPreferences("mysettings", 0);
            settingsEditor = settings.edit();
            donated = settings.getBoolean("donateapp", false);
            // Example: a stored count of 3 becomes 4 and is saved, so this launch requests an ad
            // (4 % 4 == 0); the next three launches do not.
            launchCount = settings.getInt("tmp_count", 0);
            launchCount = launchCount + 1;
            settingsEditor.putInt("tmp_count", launchCount);
            // commit writes synchronously on the UI thread, and its boolean result is ignored.
            settingsEditor.commit();
        } catch (Exception e) {
        }

        try {
            if (donated == false) {
                // If reading preferences failed, launchCount is still 0, and 0 % 4 == 0, so an ad
                // is requested in that case too.
                if ((launchCount % 4) == 0) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.cpuz_ad1));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Loading is asynchronous. isLoaded stays false until it finishes, which is
                    // why onBackPressed checks it before showing.
                    interstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
        }

        //Create android handler to handle ui updates from a non ui thread
        mainHandler = new Handler();

        //Start a new thread to read device info
        new Thread() {

            // Runs every slow read off the UI thread. Each field has its own try block, so a
            // failed read leaves that field at its default (usually "") and later fields are still
            // read.
            @Override
            public void run() {

                //get info and store in the info object
                final CpuInfo info = new CpuInfo();
                // Every cpuinfo field below starts a fresh cat process on this path and scans its
                // output from the start.
                String catPath = "/system/bin/cat", cpuInfoPath = "/proc/cpuinfo";
                String Chipset = "", Processorarch = "", Vendor = "", CurrentFrequency = "";
                int CoreCount = 0;
                // One-byte buffer shared by every read in this thread. Each read fills one byte,
                // so new String(Data) decodes one byte at a time.
                byte[] Data = new byte[1];
                // Each window has exactly the length of the label it is compared with, for example
                // 8 for "Hardware" and 17 for "ro.board.platform". Changing a label means resizing
                // its window and its shift loop to match.
                char[] hardwareWindow = new char[8], processorWindow = new char[9], modelNameWindow = new char[10], platformWindow = new char[17], partWindow = new char[8], variantWindow = new char[11], revisionWindow = new char[12], implementerWindow = new char[15], featuresWindow = new char[8];
                // Flips to true once a label is matched; from then on bytes are collected instead
                // of scanned. It is reset before each later scan.
                boolean DetectFlag = false;
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                    processBuilder.directory(new File("/system/bin"));
                    // With false, stderr stays a separate stream that is never read; only stdout
                    // is parsed.
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    // Reads until end of stream or, once the label is found, until the end of that
                    // line, so only the first line carrying the label is used.
                    while(stdin.read(Data) != -1) {
                        if (DetectFlag == true) {
                            if (((char)Data[0]) == '\n')
                                break;
                            // Everything after the label up to the newline is collected, including
                            // the separator. For "Hardware\t: ABC 123" the collected text is "\t:
                            // ABC 123".
                            Chipset = Chipset + new String(Data);
                        } else {
                            // Sliding window over the byte stream. hardwareWindow keeps the last eight
                            // bytes by shifting left one place and appending the new byte, so the
                            // label is found wherever it starts. The array starts filled with NUL
                            // characters, so nothing can match before eight bytes have been read.
                            for (int i = 0; i < 7; i++)
                                hardwareWindow[i] = hardwareWindow[i+1];
                            hardwareWindow[7] = (char)Data[0];
                            if ((new String(hardwareWindow)).equals("Hardware") == true)
                                DetectFlag = true;
                        }
                    }
                    // The process is destroyed after its first matching line, so the rest of its
                    // output is never read.
                    stdin.close();
                    if (process != null)
                        process.destroy();

                    // Strips leading characters that are not ASCII letters or digits, turning "\t:
                    // ABC 123" into "ABC 123". If the label was never found, Chipset is empty,
                    // charAt(0) throws, and the catch leaves it "".
                    while ((Chipset.charAt(0) < 'A' || Chipset.charAt(0) > 'Z') && (Chipset.charAt(0) < 'a' || Chipset.charAt(0) > 'z') && (Chipset.charAt(0) < '0' || Chipset.charAt(0) > '9'))
                        Chipset = Chipset.substring(1, Chipset.length());
                    // Also trims trailing non-alphanumerics such as a carriage return. A string
                    // with no letters or digits shrinks to empty, and the next charAt throws into
                    // the catch.
                    while ((Chipset.charAt(Chipset.length()-1) < 'A' || Chipset.charAt(Chipset.length()-1) > 'Z') && (Chipset.charAt(Chipset.length()-1) < 'a' || Chipset.charAt(Chipset.length()-1) > 'z') && (Chipset.charAt(Chipset.length()-1) < '0' || Chipset.charAt(Chipset.length()-1) > '9'))
                        Chipset = Chipset.substring(0, Chipset.length()-1);
                }
                catch (Exception e) {
                    //Do nothing
                }
                // Fallback when cpuinfo has no usable Hardware line: search getprop's output for
                // the board platform property instead.
                if (Chipset.equals("")) {
                    DetectFlag = false;
                    try {
                        // getprop with no arguments prints every property, one per line.
                        Process process = Runtime.getRuntime().exec("getprop");
                        InputStream stdin = process.getInputStream();
                        while(stdin.read(Data) != -1) {
                            if (DetectFlag == true) {
                                if (((char)Data[0]) == '\n')
                                    break;
                                Chipset = Chipset + new String(Data);
                            } else {
                                // Same sliding window as above, 17 characters wide for
                                // "ro.board.platform".
                                for (int i = 0; i < 16; i++)
                                    platformWindow[i] = platformWindow[i+1];
                                platformWindow[16] = (char)Data[0];
                                if ((new String(platformWindow)).equals("ro.board.platform") == true)
                                    DetectFlag = true;
                            }
                        }
                        stdin.close();
                        if (process != null)
                            process.destroy();

                        // getprop prints lines such as "[ro.board.platform]: [abc]", so the text
                        // after the label is "]: [abc]". The two trims cut the brackets and
                        // separator, leaving "abc".
                        while ((Chipset.charAt(0) < 'A' || Chipset.charAt(0) > 'Z') && (Chipset.charAt(0) < 'a' || Chipset.charAt(0) > 'z') && (Chipset.charAt(0) < '0' || Chipset.charAt(0) > '9'))
                            Chipset = Chipset.substring(1, Chipset.length());
                        while ((Chipset.charAt(Chipset.length()-1) < 'A' || Chipset.charAt(Chipset.length()-1) > 'Z') && (Chipset.charAt(Chipset.length()-1) < 'a' || Chipset.charAt(Chipset.length()-1) > 'z') && (Chipset.charAt(Chipset.length()-1) < '0' || Chipset.charAt(Chipset.length()-1) > '9'))
                            Chipset = Chipset.substring(0, Chipset.length()-1);

                    } catch (Exception e) {
                        //Do nothing
                    }
                }
                try {
                    // Standard JVM property naming the architecture, for example "aarch64".
                    Processorarch = System.getProperty("os.arch");
                }catch (Exception e) {
                    //Do nothing
                }
                try {
                    // Upper-casing here makes the vendor tokens and the chipset table match
                    // regardless of the case the kernel reported.
                    Chipset = Chipset.toUpperCase();
                    Processorarch = Processorarch.toUpperCase();
                }catch (Exception e) {
                    //Do nothing
                }
                // Tokens are tested in order and the first substring match sets Vendor. The
                // architecture checks run only when no chipset token matched. If nothing matches,
                // Vendor stays "".
                if (Chipset.contains("MSM")||Chipset.contains("QUALCOMM"))
                    Vendor = "Qualcomm";
                else if (Chipset.contains("MT")||Chipset.contains("MTK"))
                    Vendor = "Mediatek";
                else if (Chipset.contains("TEGRA"))
                    Vendor = "Nvidia";
                else if (Chipset.contains("SC"))
                    Vendor = "SpreadTrum";
                else if (Chipset.contains("BCM"))
                    Vendor = "Broadcom";
                else if (Chipset.contains("EXYNOS")||Chipset.contains("UNIVERSAL"))
                    Vendor = "Samsung";
                else if (Chipset.contains("HI"))
                    Vendor = "HiSilicon";
                else if (Chipset.contains("RK"))
                    Vendor = "Rockchip";
                else if (Processorarch.contains("86"))
                    Vendor = "Intel";
                else if (Processorarch.contains("MIPS"))
                    Vendor = "MIPS";
                else if (Processorarch.contains("ARM") || Processorarch.contains("AARCH64"))
                    Vendor = "ARM";
                try {
                    // Example: "aarch64" was upper-cased to "AARCH64", which contains "64" and
                    // becomes "AARCH64 64 bit".
                    if (Processorarch.contains("64"))
                        Processorarch = Processorarch + " 64 bit";
                }catch (Exception e) {
                    //Do nothing
                }
                // DetectFlag still holds the result of the previous search, so it is cleared
                // before this one.
                String Processor = "";
                DetectFlag = false;
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                    processBuilder.directory(new File("/system/bin"));
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    while(stdin.read(Data) != -1) {
                        if (DetectFlag == true) {
                            if (((char)Data[0]) == '\n')
                                break;
                            Processor = Processor + new String(Data);
                        }else {
                            for (int i = 0; i < 8; i++)
                                processorWindow[i] = processorWindow[i+1];
                            processorWindow[8] = (char)Data[0];
                            // The match is case-sensitive, so the per-core lowercase "processor"
                            // lines are not taken; only a line whose label is exactly "Processor"
                            // is.
                            if ((new String(processorWindow)).equals("Processor") == true)
                                DetectFlag = true;
                        }
                    }
                    stdin.close();
                    if (process != null)
                        process.destroy();
                    // Same leading trim as the chipset, written as a loop that stops at the first
                    // letter or digit. An empty string throws and stays "".
                    while (Processor.charAt(0) < 'A' || Processor.charAt(0) > 'Z') {
                        if (Processor.charAt(0) >= 'a' && Processor.charAt(0) <= 'z')
                            break;
                        if (Processor.charAt(0) >= '0' && Processor.charAt(0) <= '9')
                            break;
                        Processor = Processor.substring(1, Processor.length());
                    }
                }
                catch (Exception e) {
                    //Do nothing
                }
                // Fallback for kernels that report the CPU name as "model name" rather than
                // "Processor".
                if (Processor.equals("")) {
                    DetectFlag = false;
                    try {
                        ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                        processBuilder.directory(new File("/system/bin"));
                        processBuilder.redirectErrorStream(false);
                        Process process = processBuilder.start();
                        InputStream stdin = process.getInputStream();
                        while(stdin.read(Data) != -1) {
                            if (DetectFlag == true) {
                                if (((char)Data[0]) == '\n')
                                    break;
                                Processor = Processor + new String(Data);
                            }else {
                                for (int i = 0; i < 9; i++)
                                    modelNameWindow[i] = modelNameWindow[i+1];
                                modelNameWindow[9] = (char)Data[0];
                                // The window is 10 characters to match "model name", space
                                // included.
                                if ((new String(modelNameWindow)).equals("model name") == true)
                                    DetectFlag = true;
                            }
                        }
                        stdin.close();
                        if (process != null)
                            process.destroy();

                        while ((Processor.charAt(0) < 'A' || Processor.charAt(0) > 'Z') && (Processor.charAt(0) < 'a' || Processor.charAt(0) > 'z') && (Processor.charAt(0) < '0' || Processor.charAt(0) > '9'))
                            Processor = Processor.substring(1, Processor.length());

                    }
                    catch (Exception e) {
                        //Do nothing
                    }
                }
                String ScalingGovernor = "";
                try {
                    // Only cpu0's governor is read and shown for the whole CPU.
                    ProcessBuilder processBuilder = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor");
                    processBuilder.directory(new File("/system/bin"));
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    // Keeps only the first line of the file, without its newline.
                    while(stdin.read(Data) != -1) {
                        if (((char)Data[0]) == '\n')
                            break;
                        ScalingGovernor = ScalingGovernor + new String(Data);
                    }
                    // Close failures are swallowed separately, so they cannot clear a governor
                    // that was already read.
                    try {
                        stdin.close();
                        if (process != null)
                            process.destroy();
                    }catch (Exception e) {
                        //Do nothing
                    }
                }
                catch (Exception e) {
                    // Any failure to start or read the process leaves the governor empty.
                    ScalingGovernor = "";
                }
                int coreIndex = 0;
                while (true) {
                    try {
                        // coreIndex is incremented inside the path expression, so after the first
                        // missing directory CoreCount equals that directory's index. With cpu0 to
                        // cpu7 present, cpu8 is the first one missing and CoreCount becomes 8.
                        File coreDir = new File("/sys/devices/system/cpu/cpu" + Integer.toString(coreIndex++));
                        // The first index with no cpuN directory ends the count, so gaps in
                        // numbering stop counting early.
                        if (!coreDir.exists() || !coreDir.isDirectory()) {
                            CoreCount = coreIndex-1;
                            break;
                        }
                    }catch (Exception e) {
                        // If the check itself throws, CoreCount stays 0. The arrays below are then
                        // empty and every later per-core step does nothing or throws into its own
                        // catch.
                        break;
                    }
                }
                // Java already zero-fills new int arrays, so the loop after these lines only
                // restates that default.
                int[] MaxFrequency=new int[CoreCount];
                int[] MinFrequency=new int[CoreCount];
                int[] TotalFrequency=new int[CoreCount];
                int[] CoreClusterCount=new int[CoreCount];
                int[] CoreClusterFreq=new int[CoreCount];
                for (int i = 0; i < CoreCount; i++) {
                    MaxFrequency[i] = 0;
                    MinFrequency[i] = 0;
                    TotalFrequency[i] = 0;
                    CoreClusterCount[i] = 0;
                    CoreClusterFreq[i] = 0;
                }
                // For each core, two separate cat processes read cpuinfo_max_freq and
                // cpuinfo_min_freq, which sysfs reports in kHz.
                for (int i = 0; i < CoreCount; i++) {
                    try {
                        ProcessBuilder processBuilder = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu" + Integer.toString(i) + "/cpufreq/cpuinfo_max_freq");
                        processBuilder.directory(new File("/system/bin"));
                        processBuilder.redirectErrorStream(false);
                        Process process = processBuilder.start();
                        InputStream stdin = process.getInputStream();
                        String freq = "";
                        while (stdin.read(Data) != -1) {
                            if (((char)Data[0]) == '\n')
                                break;
                            else
                                freq = freq + new String(Data);
                        }
                        stdin.close();
                        if (process != null)
                            process.destroy();
                        // A non-numeric or empty read makes parseInt throw, and that falls to the
                        // fallback below.
                        MaxFrequency[i] = Integer.parseInt(freq);
                    }catch (Exception e) {
                        if (i == 0) {
                            MaxFrequency[i] = 0;
                        }else {
                            // A core whose file can't be read takes the previous core's value.
                            // Example: if cpu5 fails while cpu4 read 1800000, cpu5 also gets
                            // 1800000. Core 0 falls back to 0.
                            MaxFrequency[i] = MaxFrequency[i-1];
                        }
                    }
                    try {
                        ProcessBuilder processBuilder = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu" + Integer.toString(i) + "/cpufreq/cpuinfo_min_freq");
                        processBuilder.directory(new File("/system/bin"));
                        processBuilder.redirectErrorStream(false);
                        Process process = processBuilder.start();
                        InputStream stdin = process.getInputStream();
                        String freq = "";
                        while (stdin.read(Data) != -1) {
                            if (((char)Data[0]) == '\n')
                                break;
                            else
                                freq = freq + new String(Data);
                        }
                        stdin.close();
                        if (process != null)
                            process.destroy();
                        MinFrequency[i] = Integer.parseInt(freq);
                    }catch (Exception e) {
                        if (i == 0) {
                            MinFrequency[i] = 0;
                        }else {
                            // Same fallback for the minimum: copy the previous core's value, or 0
                            // for core 0.
                            MinFrequency[i] = MinFrequency[i-1];
                        }
                    }
                }
                String CoreClusters = "";
                try {
                    for (int i = 0; i < CoreCount; i++) {
                        // kHz to MHz with integer division, for example 1804800 becomes 1804.
                        MaxFrequency[i] = MaxFrequency[i]/1000;
                        MinFrequency[i] = MinFrequency[i]/1000;
                    }
                    int ClusterCount = 0;
                    int BlockStart = 0;
                    int BlockFreq = 0;
                    // Groups runs of adjacent cores that share a maximum frequency. Example: MHz
                    // values 1400,1400,1400,1400,1800,1800 give counts 4 and 2 with frequencies
                    // 1400 and 1800. Equal frequencies that are not adjacent count as separate
                    // clusters.
                    for (int i = 0 ; i < CoreCount; i++) {
                        // BlockFreq starts at 0, so the first core always opens a cluster, unless
                        // its maximum is 0. In that case ClusterCount stays 0, the next line
                        // indexes -1 and throws, and the catch leaves CoreClusters empty.
                        if (MaxFrequency[i] != BlockFreq) {
                            ClusterCount = ClusterCount + 1;
                            BlockStart = i;
                        }
                        // Overwritten on each core of the block, so it ends at the block's size.
                        // Since there can't be more clusters than cores, the arrays sized by
                        // CoreCount are large enough.
                        CoreClusterCount[ClusterCount-1] = i-BlockStart+1;
                        CoreClusterFreq[ClusterCount-1] = MaxFrequency[i];
                        BlockFreq = MaxFrequency[i];
                    }
                    for (int i = 0; i < ClusterCount; i++) {
                        // Builds lines such as "4 x 1400 MHz", with a newline between clusters and
                        // none after the last.
                        CoreClusters = CoreClusters + Integer.toString(CoreClusterCount[i]) + " x " + Integer.toString(CoreClusterFreq[i]) + " MHz";
                        if (i < ClusterCount-1)
                            CoreClusters = CoreClusters + "\n";
                    }
                }catch (Exception e) {
                    CoreClusters="";
                }
                try {
                    // Uses core 0's maximum. With no cores, MaxFrequency[0] throws and
                    // CurrentFrequency stays "".
                    CurrentFrequency = Processor + " @ " + MaxFrequency[0] + " MHz";
                }catch (Exception e) {
                    //Do nothing
                }
                String FrequencyRange = "";
                try {
                    // Scans every core for the lowest minimum and highest maximum, both already in
                    // MHz. Example: minimums 300,300,400 and maximums 1400,1400,1800 give "300 -
                    // 1800 MHz".
                    int MinimumFrequency = MinFrequency[0], MaximumFrequency = MaxFrequency[0];
                    for (int i = 0; i < CoreCount-1; i++) {
                        if (MinFrequency[i+1] < MinimumFrequency)
                            MinimumFrequency = MinFrequency[i+1];
                        if (MaxFrequency[i+1] > MaximumFrequency)
                            MaximumFrequency = MaxFrequency[i+1];
                    }
                    FrequencyRange = Integer.toString(MinimumFrequency) + " - " + Integer.toString(MaximumFrequency) + " MHz";
                }catch (Exception e) {
                    // Reached when there are no cores, since index 0 of an empty array throws.
                    FrequencyRange = "";
                }
                // The next five blocks repeat the same cat-and-window scan of cpuinfo, each for
                // one label, and keep the first matching line.
                DetectFlag = false;
                String CPUdesign = "";
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                    processBuilder.directory(new File("/system/bin"));
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    while(stdin.read(Data) != -1) {
                        if (DetectFlag == true) {
                            if (((char)Data[0]) == '\n')
                                break;
                            CPUdesign = CPUdesign + new String(Data);
                        }else {
                            for (int i = 0; i < 7; i++)
                                partWindow[i] = partWindow[i+1];
                            partWindow[7] = (char)Data[0];
                            // "CPU part" is 8 characters including the space, matching
                            // partWindow's size.
                            if ((new String(partWindow)).equals("CPU part") == true)
                                DetectFlag = true;
                        }
                    }
                    stdin.close();
                    if (process != null)
                        process.destroy();
                    // Trims the ": " separator. The part code itself starts with a digit, so
                    // trimming stops there.
                    while (CPUdesign.charAt(0) < 'A' || CPUdesign.charAt(0) > 'Z') {
                        if (CPUdesign.charAt(0) >= 'a' && CPUdesign.charAt(0) <= 'z')
                            break;
                        if (CPUdesign.charAt(0) >= '0' && CPUdesign.charAt(0) <= '9')
                            break;
                        CPUdesign = CPUdesign.substring(1, CPUdesign.length());
                    }
                }
                catch (Exception e) {
                    //Do nothing
                }
                DetectFlag = false;
                String CPUvariant = "";
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                    processBuilder.directory(new File("/system/bin"));
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    while(stdin.read(Data) != -1) {
                        if (DetectFlag == true) {
                            if (((char)Data[0]) == '\n')
                                break;
                            CPUvariant = CPUvariant + new String(Data);
                        }else {
                            for (int i = 0; i < 10; i++)
                                variantWindow[i] = variantWindow[i+1];
                            variantWindow[10] = (char)Data[0];
                            // Window of 11 characters for "CPU variant".
                            if ((new String(variantWindow)).equals("CPU variant") == true)
                                DetectFlag = true;
                        }
                    }
                    stdin.close();
                    if (process != null)
                        process.destroy();
                    while (CPUvariant.charAt(0) < 'A' || CPUvariant.charAt(0) > 'Z') {
                        if (CPUvariant.charAt(0) >= 'a' && CPUvariant.charAt(0) <= 'z')
                            break;
                        if (CPUvariant.charAt(0) >= '0' && CPUvariant.charAt(0) <= '9')
                            break;
                        CPUvariant = CPUvariant.substring(1, CPUvariant.length());
                    }
                }
                catch (Exception e) {
                    //Do nothing
                }
                DetectFlag = false;
                String CPUrevision = "";
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                    processBuilder.directory(new File("/system/bin"));
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    while(stdin.read(Data) != -1) {
                        if (DetectFlag == true) {
                            if (((char)Data[0]) == '\n')
                                break;
                            CPUrevision = CPUrevision + new String(Data);
                        }else {
                            for (int i = 0; i < 11; i++)
                                revisionWindow[i] = revisionWindow[i+1];
                            revisionWindow[11] = (char)Data[0];
                            // Window of 12 characters for "CPU revision".
                            if ((new String(revisionWindow)).equals("CPU revision") == true)
                                DetectFlag = true;
                        }
                    }
                    stdin.close();
                    if (process != null)
                        process.destroy();
                    while (CPUrevision.charAt(0) < 'A' || CPUrevision.charAt(0) > 'Z') {
                        if (CPUrevision.charAt(0) >= 'a' && CPUrevision.charAt(0) <= 'z')
                            break;
                        if (CPUrevision.charAt(0) >= '0' && CPUrevision.charAt(0) <= '9')
                            break;
                        CPUrevision = CPUrevision.substring(1, CPUrevision.length());
                    }
                }
                catch (Exception e) {
                    //Do nothing
                }
                DetectFlag = false;
                String CPUimplementer = "";
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                    processBuilder.directory(new File("/system/bin"));
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    while(stdin.read(Data) != -1) {
                        if (DetectFlag == true) {
                            if (((char)Data[0]) == '\n')
                                break;
                            CPUimplementer = CPUimplementer + new String(Data);
                        }else {
                            for (int i = 0; i < 14; i++)
                                implementerWindow[i] = implementerWindow[i+1];
                            implementerWindow[14] = (char)Data[0];
                            // Window of 15 characters for "CPU implementer"; the result is shown
                            // as read, without translation.
                            if ((new String(implementerWindow)).equals("CPU implementer") == true)
                                DetectFlag = true;
                        }
                    }
                    stdin.close();
                    if (process != null)
                        process.destroy();
                    while (CPUimplementer.charAt(0) < 'A' || CPUimplementer.charAt(0) > 'Z') {
                        if (CPUimplementer.charAt(0) >= 'a' && CPUimplementer.charAt(0) <= 'z')
                            break;
                        if (CPUimplementer.charAt(0) >= '0' && CPUimplementer.charAt(0) <= '9')
                            break;
                        CPUimplementer = CPUimplementer.substring(1, CPUimplementer.length());
                    }
                }
                catch (Exception e) {
                    //Do nothing
                }
                DetectFlag = false;
                String Features = "";
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, cpuInfoPath);
                    processBuilder.directory(new File("/system/bin"));
                    processBuilder.redirectErrorStream(false);
                    Process process = processBuilder.start();
                    InputStream stdin = process.getInputStream();
                    while(stdin.read(Data) != -1) {
                        if (DetectFlag == true) {
                            if (((char)Data[0]) == '\n')
                                break;
                            Features = Features + new String(Data);
                        }else {
                            for (int i = 0; i < 7; i++)
                                featuresWindow[i] = featuresWindow[i+1];
                            featuresWindow[7] = (char)Data[0];
                            // Only the first Features line is kept. Its space-separated flags are
                            // later upper-cased for display.
                            if ((new String(featuresWindow)).equals("Features") == true)
                                DetectFlag = true;
                        }
                    }
                    stdin.close();
                    if (process != null)
                        process.destroy();
                    while (Features.charAt(0) < 'A' || Features.charAt(0) > 'Z') {
                        if (Features.charAt(0) >= 'a' && Features.charAt(0) <= 'z')
                            break;
                        if (Features.charAt(0) >= '0' && Features.charAt(0) <= '9')
                            break;
                        Features = Features.substring(1, Features.length());
                    }
                }
                catch (Exception e) {
                    //Do nothing
                }
                try {
                    // Lower-casing lets the table match part codes whatever their case. A code not
                    // in the table is shown as its lower-cased text, and an empty one becomes
                    // "SoC".
                    CPUdesign = CPUdesign.toLowerCase();
                    if (CPUdesign.equals(""))
                        CPUdesign = "SoC";
                    else if (CPUdesign.equals("0xd03"))
                        CPUdesign = "Cortex A53";
                    else if (CPUdesign.equals("0xc07"))
                        CPUdesign = "Cortex A7";
                    else if (CPUdesign.equals("0xc0f"))
                        CPUdesign = "Cortex A15";
                    else if (CPUdesign.equals("0xd07"))
                        CPUdesign = "Cortex A57";
                    else if (CPUdesign.equals("0xc09"))
                        CPUdesign = "Cortex A9";
                    else if (CPUdesign.equals("0xd08"))
                        CPUdesign = "Cortex A72";
                    else if (CPUdesign.equals("0xc05"))
                        CPUdesign = "Cortex A5";
                    else if (CPUdesign.equals("0xc08"))
                        CPUdesign = "Cortex A8";
                    else if (CPUdesign.equals("0xc0e"))
                        CPUdesign = "Cortex A17";
                }catch (Exception e) {
                    //Do nothing
                }
                try {
                    // Drops the first two characters of the variant, so a value such as "0x1"
                    // becomes "1". A string shorter than two characters makes substring throw, and
                    // it is kept unchanged.
                    CPUvariant = CPUvariant.substring(2, CPUvariant.length());
                }catch (Exception e) {
                    //Do nothing
                }
                // Example: variant "1" and revision "4" give "r1p4". If either field is empty, the
                // string is replaced by "1".
                String CPUdetails = "r" + CPUvariant + "p" + CPUrevision;
                if (CPUvariant.equals("")||CPUrevision.equals(""))
                    CPUdetails = "1";
                try {
                    // Maps the upper-cased chipset text to display names. Each test is a substring
                    // match, so a suffixed code such as a PRO or V2 variant is tested before its
                    // base code; otherwise the base branch would catch it first. A chipset
                    // matching nothing keeps its read text.
                    if (Chipset.contains("MSM8956PLUS")||Chipset.contains("MSM8956PRO")) {
                        Chipset = "Snapdragon 660, 28nm HPm";
                    }else if (Chipset.contains("MSM8956")) {
                        Chipset = "Snapdragon 650, 28nm HPm";
                        // Some branches also replace the CPU design with a per-cluster
                        // description, overriding the part-code name chosen above.
                        CPUdesign = "2 x Cortex A72\n4 x Cortex A53";
                    }else if (Chipset.contains("MSM8937")) {
                        Chipset = "Snapdragon 430, 28nm LP";
                    }else if (Chipset.contains("MSM8976")) {
                        Chipset = "Snapdragon 652, 28nm HPm";
                        CPUdesign = "4 x Cortex A72\n4 x Cortex A53";
                    }else if (Chipset.contains("MSM8916")) {
                        Chipset = "Snapdragon 410, 28nm LP";
                    }else if (Chipset.contains("MSM8953PRO")) {
                        Chipset = "Snapdragon 626, 14nm LP";
                    }else if (Chipset.contains("MSM8953")) {
                        Chipset = "Snapdragon 625, 14nm LP";
                    }else if (Chipset.contains("MSM8998")) {
                        Chipset = "Snapdragon 835, 10nm LP";
                    }else if (Chipset.contains("MSM8916")) {
                        Chipset = "Snapdragon 410, 28nm LP";
                    }else if (Chipset.contains("MSM8996PRO")) {
                        Chipset = "Snapdragon 821, 14nm FinFET LPP";
                    }else if (Chipset.contains("MSM8996")) {
                        Chipset = "Snapdragon 820, 14nm FinFET LPP";
                    }else if (Chipset.contains("MSM8026")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8226")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8626")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8926")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8028")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8228")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8928")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8230")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8630")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM8930")) {
                        Chipset = "Snapdragon 400, 28nm LP";
                    }else if (Chipset.contains("MSM7X27A")) {
                        Chipset = "Snapdragon S1, 45nm LP";
                    }else if (Chipset.contains("MSM8929")) {
                        Chipset = "Snapdragon 415, 28nm LP";
                    }else if (Chipset.contains("MSM8917")) {
                        Chipset = "Snapdragon 425, 28nm LP";
                    }else if (Chipset.contains("MSM8953")) {
                        Chipset = "Snapdragon 625, 14nm LPP";
                    }else if (Chipset.contains("MSM8939V2")) {
                        Chipset = "Snapdragon 616, 28nm LP";
                    }else if (Chipset.contains("MSM8939")) {
                        Chipset = "Snapdragon 615, 28nm LP";
                    }else if (Chipset.contains("MSM8952")) {
                        Chipset = "Snapdragon 617, 28nm LP";
                    }else if (Chipset.contains("MT6795")) {
                        Chipset = "Helio X10, 28nm HPm";
                    }else if (Chipset.contains("MT6797T")) {
                        Chipset = "Helio X25, 20nm HPm";
                        CPUdesign = "2 x Cortex A72\n8 x Cortex A53";
                    }else if (Chipset.contains("MT6797")) {
                        Chipset = "Helio X20, 20nm HPm";
                        CPUdesign = "2 x Cortex A72\n8 x Cortex A53";
                    }else if (Chipset.contains("MT6755")) {
                        Chipset = "Helio P10, 28nm HPC+";
                    }else if (Chipset.contains("MT6757")) {
                        Chipset = "Helio P20, 16nm FFC";
                    }else if (Chipset.contains("MSM8074")) {
                        Chipset = "Snapdragon 800, 28nm";
                    }else if (Chipset.contains("MSM8274")) {
                        Chipset = "Snapdragon 800, 28nm";
                    }else if (Chipset.contains("MSM8674")) {
                        Chipset = "Snapdragon 800, 28nm";
                    }else if (Chipset.contains("MSM8974A")) {
                        Chipset = "Snapdragon 801, 28nm";
                    }else if (Chipset.contains("MSM8974PRO")) {
                        Chipset = "Snapdragon 801, 28nm";
                    }else if (Chipset.contains("MSM8974")) {
                        Chipset = "Snapdragon 800, 28nm";
                    }else if (Chipset.contains("MSM8973")) {
                        Chipset = "Snapdragon 801, 28nm HPm";
                    }else if (Chipset.contains("MSM8084")) {
                        Chipset = "Snapdragon 805, 28nm HPm";
                    }else if (Chipset.contains("MSM8992")) {
                        Chipset = "Snapdragon 808, 20nm";
                    }else if (Chipset.contains("MSM8994")) {
                        Chipset = "Snapdragon 810, 20nm";
                    }else if (Chipset.contains("MSM8210")||Chipset.contains("MSM8212")) {
                        Chipset = "Snapdragon 200, 28nm LP";
                    }else if (Chipset.contains("MSM8909V2")) {
                        Chipset = "Snapdragon 212, 28nm LP";
                    }else if (Chipset.contains("MSM8909")) {
                        Chipset = "Snapdragon 210, 28nm LP";
                    }else if (Chipset.contains("MSM8936")) {
                        Chipset = "Snapdragon 610, 28nm LP";
                    }
                }catch (Exception e) {
                    //Do nothing
                }
                try {
                    // A processor name containing "INTEL" overrides whatever vendor the chipset
                    // heuristics picked.
                    if (Processor.toUpperCase().contains("INTEL"))
                        Vendor = "Intel";
                }catch (Exception e) {
                    //Do nothing
                }
                try {
                    // Prefixes the vendor unless the chipset text already contains it in upper
                    // case. Example: vendor "Xyz" and chipset "ABC 123" give "Xyz ABC 123". An
                    // empty Vendor is contained in every string, so nothing is added.
                    if (!Chipset.contains(Vendor.toUpperCase()))
                        Chipset = Vendor + " " + Chipset;
                }catch (Exception e) {
                    //Do nothing
                }
                try {
                    // Capitalises the first character. The four steps share one try block, so an
                    // empty string throws at its substring and skips the steps after it.
                    CurrentFrequency = CurrentFrequency.substring(0, 1).toUpperCase() + CurrentFrequency.substring(1);
                    Processor = Processor.substring(0, 1).toUpperCase() + Processor.substring(1);
                    ScalingGovernor = ScalingGovernor.substring(0, 1).toUpperCase() + ScalingGovernor.substring(1);
                    Features = Features.toUpperCase();

                }catch (Exception e) {
                    //Do nothing
                }
                info.cpuDesign = CPUdesign;
                info.frequencyRange = FrequencyRange;
                // Build.CPU_ABI and CPU_ABI2 are the platform's reported primary and secondary
                // ABIs; they are upper-cased below.
                info.cpuAbi = Build.CPU_ABI;
                info.cpuAbi2 = Build.CPU_ABI2;
                info.cpuRevision = CPUdetails;
                info.cpuImplementer = CPUimplementer;
                info.cpuFeatures = Features;
                info.vendor = Vendor;
                info.chipsetName = Chipset;
                info.architecture = Processorarch;
                info.processorName = Processor;
                info.coreClusters = CoreClusters;
                info.scalingGovernor = ScalingGovernor;
                info.currentFrequency = CurrentFrequency;
                // Only the fields set here reach the main thread. The timer later reads coreCount
                // to know how many cores to sample.
                info.coreCount = CoreCount;
                try {
                    // A null ABI string would throw here. The catch keeps whatever was already
                    // assigned, so the display code receives the value as it stands.
                    info.cpuAbi = info.cpuAbi.toUpperCase();
                    info.cpuAbi2 = info.cpuAbi2.toUpperCase();
                }catch (Exception e) {
                    //Do nothing
                }
                //send the info object to main thread to update UI
                mainHandler.post(new CpuInfoTask(info) {
                    // Runs on the main thread through mainHandler, after the worker has finished
                    // all its reads.
                    @Override
                    public void run() {
                        // A screen closed before the worker finished builds no rows and starts no
                        // timer.
                        if (destroyed)
                            return;
                        // Copied into activity fields because the timer task and the row removal
                        // below read them after this runnable returns.
                        cpuDesign = info.cpuDesign;
                        frequencyRange = info.frequencyRange;
                        cpuAbi = info.cpuAbi;
                        cpuAbi2 = info.cpuAbi2;
                        cpuRevision = info.cpuRevision;
                        cpuImplementer = info.cpuImplementer;
                        cpuFeatures = info.cpuFeatures;
                        vendor = info.vendor;
                        chipsetName = info.chipsetName;
                        architecture = info.architecture;
                        processorName = info.processorName;
                        coreClusters = info.coreClusters;
                        scalingGovernor = info.scalingGovernor;
                        currentFrequency = info.currentFrequency;
                        coreCount = info.coreCount;
                        // Replaces the temporary layout with the real one, so every view lookup
                        // from here on must come after this call.
                        setContentView(R.layout.activity_cputab);
                        inflater = LayoutInflater.from(Cputab.this);
                        rootLayout = findViewById(R.id.cpuroot);
                        rows = new LinearLayout[14];
                        valueViews = new TextView[28];
                        vendorLogo = Cputab.this.findViewById(R.id.cpiv);
                        for (int i = 0; i < 14; i++) {
                            // Each txtlayout row is expected to hold the label at child 0 and the
                            // value at child 1; valueViews stores them as the pair at 2*i and
                            // 2*i+1.
                            rows[i] = (LinearLayout) inflater.inflate(R.layout.txtlayout, null);
                            valueViews[2*i] = (TextView) rows[i].getChildAt(0);
                            valueViews[2*i + 1]=(TextView)rows[i].getChildAt(1);
                        }
                        // Position i here must match keys[i]. coreFrequencies and cpuUsage are
                        // read now, before any timer tick has run, so rows 6 and 7 show those
                        // initial values until the first posted update.
                        String[] values={chipsetName, processorName, cpuDesign, architecture, coreClusters, frequencyRange, coreFrequencies, cpuUsage, scalingGovernor, cpuAbi, cpuAbi2, cpuRevision, cpuImplementer, cpuFeatures};
                        timer = new Timer();
                        // Made here on the main thread so the timer thread can hand view updates
                        // back to it.
                        usageHandler = new Handler();
                        // Each tick runs on the Timer's own background thread, so it may block on
                        // processes and sleep, but it must post to usageHandler to change views.
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                String UsageA = "", UsageB = "";
                                byte[] Data = new byte[1];
                                int CoreCount=0;
                                try {
                                    // Copies the core count once per tick; the per-core arrays and
                                    // loops below size themselves from it.
                                    CoreCount=coreCount;
                                }catch (Exception e) {
                                    //Do nothing
                                }
                                int[] CoreFrequency = new int[CoreCount];
                                String catPath = "/system/bin/cat", statPath = "/proc/stat";
                                for (int i = 0; i < CoreCount; i++) {
                                    String CurrentFreq = "";
                                    try {
                                        // scaling_cur_freq holds the core's current clock in kHz.
                                        // A core that is offline or unreadable throws, and the
                                        // catch records 0 for it.
                                        ProcessBuilder processBuilder = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu" + Integer.toString(i) + "/cpufreq/scaling_cur_freq");
                                        processBuilder.directory(new File("/system/bin"));
                                        processBuilder.redirectErrorStream(false);
                                        Process process = processBuilder.start();
                                        InputStream stdin = process.getInputStream();
                                        while (stdin.read(Data) != -1) {
                                            if (((char) Data[0]) == '\n')
                                                break;
                                            else
                                                CurrentFreq = CurrentFreq + new String(Data);
                                        }
                                        stdin.close();
                                        if (process != null)
                                            process.destroy();
                                        CoreFrequency[i] = Integer.parseInt(CurrentFreq);
                                    } catch (Exception e) {
                                        CoreFrequency[i] = 0;
                                    }
                                }
                                String CoreFrequencies = "";
                                for(int i = 0; i < CoreCount; i++) {
                                    CoreFrequency[i] = CoreFrequency[i] / 1000;
                                    // Produces lines such as "Core 1   1400 MHz" from kHz divided
                                    // by 1000. Cores are numbered from 1, and there is no newline
                                    // after the last.
                                    CoreFrequencies = CoreFrequencies + "Core " + Integer.toString(i + 1) + "   " + Integer.toString(CoreFrequency[i]) + " MHz";
                                    if (i < CoreCount - 1)
                                        CoreFrequencies = CoreFrequencies + "\n";
                                }
                                UsageA = "";
                                try {
                                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, statPath);
                                    processBuilder.directory(new File("/system/bin"));
                                    processBuilder.redirectErrorStream(false);
                                    Process process = processBuilder.start();
                                    InputStream stdin = process.getInputStream();
                                    // Only the first line of /proc/stat is kept; it is the
                                    // aggregate "cpu" line summed over all cores.
                                    while(stdin.read(Data) != -1) {
                                        if (((char)Data[0]) == '\n')
                                            break;
                                        else
                                            UsageA = UsageA + new String(Data);
                                    }
                                    stdin.close();
                                    if (process != null)
                                        process.destroy();
                                }catch (Exception e) {
                                    //Do nothing
                                }
                                // Both stay 0 if the read or parse fails. The usage calculation
                                // then works from zeros and is clamped below.
                                long Idle1 = 0, Cpu1 = 0;
                                try {
                                    // The aggregate "cpu" line splits on runs of spaces, so the
                                    // double space after the label yields no empty token, and
                                    // Toks[0] is "cpu". Toks[4] is taken as idle, and columns 1 to 3
                                    // and 5 to 8 are summed as busy. A short or unparsable line
                                    // throws and leaves both at 0.
                                    String[] Toks = UsageA.split(" +");
                                    Idle1 = Long.parseLong(Toks[4]);
                                    Cpu1 = Long.parseLong(Toks[1]) + Long.parseLong(Toks[2]) + Long.parseLong(Toks[3]) + Long.parseLong(Toks[5])
                                            + Long.parseLong(Toks[6]) + Long.parseLong(Toks[7]) + Long.parseLong(Toks[8]);
                                }catch (Exception e) {
                                    //Do nothing
                                }
                                try {
                                    // Waits 360 ms between the two /proc/stat samples; the
                                    // counters' deltas over this gap give the load.
                                    Thread.sleep(360);
                                }catch (Exception e) {
                                    //Do nothing
                                }
                                UsageB = "";
                                try {
                                    ProcessBuilder processBuilder = new ProcessBuilder(catPath, statPath);
                                    processBuilder.directory(new File("/system/bin"));
                                    processBuilder.redirectErrorStream(false);
                                    Process process = processBuilder.start();
                                    InputStream stdin = process.getInputStream();
                                    while(stdin.read(Data) != -1) {
                                        if (((char)Data[0]) == '\n')
                                            break;
                                        else
                                            UsageB = UsageB + new String(Data);
                                    }
                                    stdin.close();
                                    if (process != null)
                                        process.destroy();
                                }catch (Exception e) {
                                    //Do nothing
                                }
                                // Second sample, parsed with the same column layout as the first,
                                // so the two can be subtracted.
                                long Idle2 = 0, Cpu2 = 0;
                                try {
                                    String[] Toks = UsageB.split(" +");  // Split on one or more spaces

                                    Idle2 = Long.parseLong(Toks[4]);
                                    Cpu2 = Long.parseLong(Toks[1]) + Long.parseLong(Toks[2]) + Long.parseLong(Toks[3]) + Long.parseLong(Toks[5])
                                            + Long.parseLong(Toks[6]) + Long.parseLong(Toks[7])
                                            + Long.parseLong(Toks[8]);
                                }catch (Exception e) {
                                    //Do nothing
                                }
                                int CurrentUsage = 0;
                                try {
                                    // Busy delta over total delta. Example: Cpu1=1000, Idle1=3000,
                                    // Cpu2=1090, Idle2=3270 give 100*90/360 = 25. A zero total
                                    // delta divides by zero in long arithmetic, and the catch
                                    // leaves usage at 0.
                                    CurrentUsage = (int) (100 * (Cpu2 - Cpu1) / ((Cpu2 + Idle2) - (Cpu1 + Idle1)));
                                }catch (Exception e) {
                                    //Do nothing
                                }
                                // Clamps to 0..100, since failed parses can leave one sample at
                                // zeros and produce out-of-range or negative values.
                                if (CurrentUsage < 0)
                                    CurrentUsage = 0;
                                else if (CurrentUsage > 100)
                                    CurrentUsage = 100;
                                // UsageA is reused to hold the display text, for example "25 %".
                                UsageA = Integer.toString(CurrentUsage) + " %";
                                // Hands this tick's strings to the main thread. The runnable reads
                                // the frequencies and usage fields of the UsageUpdate object,
                                // which is constructed here with those strings.
                                usageHandler.post(new UsageUpdate(CoreFrequencies, UsageA) {
                                    @Override
                                    public void run() {
                                        Cputab.this.coreFrequencies = frequencies;
                                        Cputab.this.cpuUsage = usage;
                                        // Index 13 is the value view of row 6 and index 15 that of
                                        // row 7, matching the current-frequency and CPU-usage
                                        // labels. The indexes must change if the row order
                                        // changes.
                                        valueViews[13].setText(Cputab.this.coreFrequencies);
                                        valueViews[15].setText(Cputab.this.cpuUsage);
                                    }
                                });
                            }
                        };
                        //schedule the timer to update core frequencies every second
                        timer.schedule(timerTask, 0, 1000);
                        // Chooses the logo by exact vendor string. An empty or unlisted vendor
                        // leaves the image view as the layout defines it.
                        if (vendor.equals("Qualcomm"))
                            vendorLogo.setImageResource(R.drawable.qualcomm);
                        else if (vendor.equals("Mediatek"))
                            vendorLogo.setImageResource(R.drawable.mediatek);
                        else if (vendor.equals("Broadcom"))
                            vendorLogo.setImageResource(R.drawable.broadcom);
                        else if (vendor.equals("SpreadTrum"))
                            vendorLogo.setImageResource(R.drawable.spreadtrum);
                        else if (vendor.equals("Samsung"))
                            vendorLogo.setImageResource(R.drawable.samsung);
                        else if (vendor.equals("Nvidia"))
                            vendorLogo.setImageResource(R.drawable.nvidia);
                        else if (vendor.equals("Intel"))
                            vendorLogo.setImageResource(R.drawable.intel);
                        else if (vendor.equals("HiSilicon"))
                            vendorLogo.setImageResource(R.drawable.hisilicon);
                        else if (vendor.equals("Rockchip"))
                            vendorLogo.setImageResource(R.drawable.rockchip);
                        else if (vendor.equals("MIPS"))
                            vendorLogo.setImageResource(R.drawable.mips);
                        else if (vendor.equals("ARM"))
                            vendorLogo.setImageResource(R.drawable.arm);
                        // Every row is added first; rows whose values turned out empty are removed
                        // afterwards.
                        for (int i=0; i < 14; i++) {
                            valueViews[2*i].setText(keys[i]);
                            valueViews[2*i + 1].setText(values[i]);
                            rootLayout.addView(rows[i]);
                        }
                        // Only these seven rows are hidden when empty. The design, cluster,
                        // frequency, governor and revision rows always stay, since they either
                        // fall back to a default or are shown even when blank.
                        try {
                            if (chipsetName.equals(""))
                                rootLayout.removeView(rows[0]);
                            if (processorName.equals(""))
                                rootLayout.removeView(rows[1]);
                            if (architecture.equals(""))
                                rootLayout.removeView(rows[3]);
                            if (cpuAbi.equals(""))
                                rootLayout.removeView(rows[9]);
                            if (cpuAbi2.equals(""))
                                rootLayout.removeView(rows[10]);
                            if (cpuImplementer.equals(""))
                                rootLayout.removeView(rows[12]);
                            if (cpuFeatures.equals(""))
                                rootLayout.removeView(rows[13]);
                        } catch (Exception e) {
                            //Do nothing
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * timer is null if the activity is destroyed before the worker's results reach the main
     * thread, hence the check; those results then start no timer.
     */
    @Override
    public void onDestroy() {
        // Set before anything else so a results task still queued on the main thread sees it and
        // builds nothing.
        destroyed = true;
        // cancel the update timer
        if (timer != null)
            timer.cancel();
        // Timer.cancel stops future ticks but not one already running; a tick in progress can
        // still post one last update.
        super.onDestroy();
    }
}
