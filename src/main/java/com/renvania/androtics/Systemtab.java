/*
 * Builds a one-screen table of device and system facts when the activity is created, and may show
 * an interstitial ad when the user presses back. onCreate runs each step in order: it counts
 * launches in shared preferences, asks for an ad on every fourth launch for users who have not
 * donated, and reads kernel, compiler, hardware and memory text from system files and command
 * output through a sliding character window. It then reads build constants and fills thirteen
 * label/value rows. The parsing steps share parseState, charWindow, currentWindow and byteBuffer,
 * so each step resets parseState and makes a new window first. Most steps catch their own
 * exceptions, so a failed step leaves its field as it was.
 */
package com.renvania.androtics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;

public class Systemtab extends AppCompatActivity {
    //For ads
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Created only when an ad is requested in onCreate; otherwise it stays null.
     */
    InterstitialAd interstitialAd;
    /**
     * Read from the "donateapp" preference; true stops both the ad request and the ad being shown.
     */
    boolean donated = false;
    /**
     * Launch count after this launch's increment; an ad is requested when it is a multiple of 4.
     */
    int launchCount = 0;

    //General
    LinearLayout rootLayout, rowLayouts[];
    /**
     * Two views per row: index 2*i holds row i's label and 2*i+1 its value.
     */
    TextView[] valueViews;
    LayoutInflater inflater;
    String model, manufacturer, osName, osVersion, javaVmInfo, gccVersion, kernel, arch, bootloader, hardware, ramLabel, rootAccess, board, sdkVersion, chipVendor, memTotalText;

    //For parsing
    String[] cpuInfoCommand = new String[]{"/system/bin/cat", "/proc/cpuinfo"}, versionCommand = new String[]{"/system/bin/cat", "/proc/version"}, memInfoCommand = new String[]{"/system/bin/cat", "/proc/meminfo"};
    /**
     * Working directory for each spawned cat process.
     */
    String binDir = "/system/bin", currentWindow;
    /**
     * parseState is 0 while scanning for a key and 1 once the key was seen and value bytes are
     * being collected. memTotalKb stays 0 if meminfo parsing fails, which later gives the unknown
     * RAM label.
     */
    int parseState, memTotalKb;
    /**
     * Sliding window holding the last N bytes read, where N is the length of the key being
     * searched for.
     */
    char[] charWindow;
    /**
     * One-byte buffer, so each read returns a single byte and the parsers can react byte by byte.
     */
    byte[] byteBuffer = new byte[1];

    @Override
    public void onBackPressed() {
        // Users who have not donated see the interstitial instead of leaving, but only once it has
        // loaded; otherwise the activity closes normally. If interstitialAd was never created
        // because the count was not a multiple of 4, isLoaded throws and the catch falls back to
        // the normal back action.
        try {
            if (donated == false) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemtab);
        // Thirteen labels, one per row, fetched from string resources.
        String labels[] =
                {getResources().getString(R.string.devicemodel), getResources().getString(R.string.manufacturer)
                        , getResources().getString(R.string.operatingsystem), getResources().getString(R.string.osversion)
                        , getResources().getString(R.string.kernel), getResources().getString(R.string.bootloader)
                        , getResources().getString(R.string.runtime), getResources().getString(R.string.toolchain)
                        , getResources().getString(R.string.chipset), getResources().getString(R.string.ram)
                        , getResources().getString(R.string.rootaccess), getResources().getString(R.string.board)
                        , getResources().getString(R.string.sdkversion)
                };

        //Count launches for ads
        try {
            // The preferences file is read and written each time onCreate runs, so the count also
            // grows when the activity is recreated.
            prefs = getApplicationContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            donated = prefs.getBoolean("donateapp", false);
            launchCount = prefs.getInt("tmp_count", 0);
            launchCount++;
            prefsEditor.putInt("tmp_count", launchCount);
            // commit writes synchronously before onCreate continues.
            prefsEditor.commit();
        } catch (Exception ex) {
        }

        //Ads
        try {
            if (donated == false) //show ads if it has not been paid
            {

                // Example: counts 4, 8 and 12 request an ad; counts 1 through 3 do not, which
                // leaves interstitialAd null.
                if (launchCount % 4 == 0) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.cpuz_ad1));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Loading is asynchronous; onBackPressed shows the ad only after isLoaded
                    // reports true.
                    interstitialAd.loadAd(adRequest);
                }

            }
        } catch (Exception ex) {
        }

        //For layout
        inflater = LayoutInflater.from(this);
        rootLayout = findViewById(R.id.sysroot);
        rowLayouts = new LinearLayout[13];
        valueViews = new TextView[26];
        // Each inflated row must have its label TextView at child 0 and its value at child 1. Rows
        // are not attached to the root until the values are ready.
        for (int i = 0; i < 13; i++) {
            rowLayouts[i] = (LinearLayout) inflater.inflate(R.layout.txtlayout, null);
            valueViews[2 * i] = (TextView) rowLayouts[i].getChildAt(0);
            valueViews[2 * i + 1] = (TextView) rowLayouts[i].getChildAt(1);
        }

        //Kernel version
        kernel = "";
        parseState = 0;
        // A window length of 14 equals the length of "Linux version ", so it matches only when the
        // last 14 bytes read are exactly that text.
        charWindow = new char[14];
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(versionCommand);
            processBuilder.directory(new File(binDir));
            // Stderr stays separate, so only standard output is scanned.
            processBuilder.redirectErrorStream(false);
            Process process = processBuilder.start();

            InputStream in = process.getInputStream();
            // Before the key is found, each byte shifts the window left by one. After it, bytes
            // are appended up to the first space or hyphen, so only the version number is kept.
            // Example: "Linux version 3.18.31-perf" yields "3.18.31".
            while (in.read(byteBuffer) != -1) {
                if (parseState != 1) {
                    //shift 1
                    for (int i = 0; i < 13; i++) {
                        charWindow[i] = charWindow[i + 1];
                    }
                    charWindow[13] = (char) byteBuffer[0];
                    currentWindow = new String(charWindow);
                    // The window starts filled with NUL chars, so a match can only happen after at
                    // least 14 bytes have been read.
                    if (currentWindow.equals("Linux version ")) {
                        parseState = 1;
                    }
                } else {
                    if ((char) byteBuffer[0] == ' ' || (char) byteBuffer[0] == '-') {
                        break;
                    } else {
                        kernel += new String(byteBuffer);
                    }
                }
            }
            in.close();
            if (process != null) {
                // destroy ends the cat process, which may still be running when the loop broke
                // early.
                process.destroy();
            }
        } catch (Exception ex) {
        }

        //gccVersion
        gccVersion = "";
        parseState = 0;
        // Same scan with a 12-char window matching "gcc version ". Capture stops at a space or
        // hyphen, so "gcc version 4.9 (prerelease)" yields "4.9".
        charWindow = new char[12];
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(versionCommand);
            processBuilder.directory(new File(binDir));
            processBuilder.redirectErrorStream(false);
            Process process = processBuilder.start();

            InputStream in = process.getInputStream();
            while (in.read(byteBuffer) != -1) {
                if (parseState != 1) {
                    //shift 1
                    for (int i = 0; i < 11; i++) {
                        charWindow[i] = charWindow[i + 1];
                    }
                    charWindow[11] = (char) byteBuffer[0];
                    currentWindow = new String(charWindow);
                    if (currentWindow.equals("gcc version ")) {
                        parseState = 1;
                    }
                } else {
                    if ((char) byteBuffer[0] == ' ' || (char) byteBuffer[0] == '-') {
                        break;
                    } else {
                        gccVersion += new String(byteBuffer);
                    }
                }
            }
            in.close();
            if (process != null) {
                process.destroy();
            }
        } catch (Exception ex) {
        }
        // Prefixes are added even when a scan found nothing, so a failed parse shows just the
        // prefix and a space.
        kernel = getResources().getString(R.string.linux) + " " + kernel;
        gccVersion = getResources().getString(R.string.gcc) + " " + gccVersion;
        osName = getResources().getString(R.string.android);

        arch = "";
        try {
            // Collects all output of uname -m, byte by byte, into arch; the trailing newline is
            // stripped below.
            Process process = Runtime.getRuntime().exec("uname -m");
            DataInputStream in = new DataInputStream(process.getInputStream());
            while (in.read(byteBuffer) != -1) {
                arch += new String(byteBuffer);
            }
            in.close();
            process.destroy();
        } catch (Exception ex) {
        }
        // Byte 10 is the newline. On empty output charAt(-1) throws and the catch leaves arch
        // empty.
        try {
            //remove endline at the end
            if (arch.charAt(arch.length() - 1) == 10) {
                arch = arch.substring(0, arch.length() - 1);
            }
        } catch (Exception ex) {
        }
        try {
            // Any machine name containing "64", such as aarch64 or x86_64, adds " 64 bit" to the
            // OS label.
            if (arch.contains("64")) {
                osName += " 64 bit";
            }
        } catch (Exception ex) {
        }

        //Root access
        boolean rooted;
        // The device counts as rooted when the build tags contain test-keys or any listed
        // su-related path exists. The first path that exists ends the search.
        try {
            rooted = false;
            String buildTags = android.os.Build.TAGS;
            if (buildTags != null && buildTags.contains("test-keys")) {
                rooted = true;
            }
            if (!rooted) {
                String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
                for (String path : paths) {
                    if (new File(path).exists()) {
                        rooted = true;
                        break;
                    }
                }
            }
            if (rooted) {
                rootAccess = getResources().getString(R.string.yes);
            } else {
                rootAccess = getResources().getString(R.string.no);
            }
        } catch (Exception ex) {
        }

        //Parsing from android class
        try {
            model = android.os.Build.MODEL;
            manufacturer = android.os.Build.MANUFACTURER;
            board = android.os.Build.BOARD;
            osVersion = android.os.Build.VERSION.RELEASE;
            // The API level as a string; the nickname chain below compares it as text.
            sdkVersion = android.os.Build.VERSION.SDK;
            bootloader = android.os.Build.BOOTLOADER;

            //Java VM
            javaVmInfo = System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version");
        } catch (Exception ex) {
        }
        try {
            // A VM version starting with "2." is labelled ART, replacing the name and version set
            // above.
            if (System.getProperty("java.vm.version").startsWith("2.")) {
                //ART runtime
                javaVmInfo = "ART " + System.getProperty("java.vm.version");
            }
        } catch (Exception ex) {
        }

        //nickname for versions
        if (sdkVersion.equals("16")) {
            // Adds a release nickname for API levels 16 through 25; other levels keep the plain
            // release string. Example: SDK "23" with release "6.0" gives "6.0 (Marshmallow)".
            osVersion += " (Jelly Bean)";
        } else if (sdkVersion.equals("17")) {
            osVersion += " (Jelly Bean)";
        } else if (sdkVersion.equals("18")) {
            osVersion += " (Jelly Bean)";
        } else if (sdkVersion.equals("19")) {
            osVersion += " (KitKat)";
        } else if (sdkVersion.equals("20")) {
            osVersion += " (KitKat)";
        } else if (sdkVersion.equals("21")) {
            osVersion += " (Lollipop)";
        } else if (sdkVersion.equals("22")) {
            osVersion += " (Lollipop)";
        } else if (sdkVersion.equals("23")) {
            osVersion += " (Marshmallow)";
        } else if (sdkVersion.equals("24")) {
            osVersion += " (Nougat)";
        } else if (sdkVersion.equals("25")) {
            osVersion += " (Nougat)";
        }
        //hardware
        hardware = "";
        parseState = 0;
        // A window of 8 matches "Hardware" in /proc/cpuinfo. The bytes after it, up to the newline
        // and including the colon and whitespace, are captured and trimmed below.
        charWindow = new char[8];
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(cpuInfoCommand);
            processBuilder.directory(new File(binDir));
            processBuilder.redirectErrorStream(false);
            Process process = processBuilder.start();

            InputStream in = process.getInputStream();
            while (in.read(byteBuffer) != -1) {
                if (parseState != 1) {
                    //shift 1
                    for (int i = 0; i < 7; i++) {
                        charWindow[i] = charWindow[i + 1];
                    }
                    charWindow[7] = (char) byteBuffer[0];
                    currentWindow = new String(charWindow);
                    if (currentWindow.equals("Hardware")) {
                        parseState = 1;
                    }
                } else {
                    // Byte 10 is the newline that ends the Hardware line.
                    if ((char) byteBuffer[0] == 10) {
                        break;
                    } else {
                        hardware += new String(byteBuffer);
                    }
                }
            }
            in.close();
            if (process != null) {
                process.destroy();
            }
            // Strips leading and then trailing chars that are not ASCII letters or digits, so "\t:
            // Chip X1" becomes "Chip X1". If nothing was captured, or everything is stripped,
            // charAt throws and hardware ends up empty, which starts the getprop fallback.
            while ((hardware.charAt(0) < 'A' || hardware.charAt(0) > 'Z') && (hardware.charAt(0) < 'a' || hardware.charAt(0) > 'z') && (hardware.charAt(0) < '0' || hardware.charAt(0) > '9')) {
                hardware = hardware.substring(1);
            }
            while ((hardware.charAt(hardware.length() - 1) < 'A' || hardware.charAt(hardware.length() - 1) > 'Z') && (hardware.charAt(hardware.length() - 1) < 'a' || hardware.charAt(hardware.length() - 1) > 'z') && (hardware.charAt(hardware.length() - 1) < '0' || hardware.charAt(hardware.length() - 1) > '9')) {
                hardware = hardware.substring(0, hardware.length() - 1);
            }
        } catch (Exception ex) {
        }

        //Fall back to ro.board.platform from getprop
        if (hardware.equals("")) {
            // Runs only when cpuinfo gave no usable text. getprop prints lines such as
            // "[ro.board.platform]: [abc]". After the 17-char key, the bytes up to the newline are
            // "]: [abc]", and the same trimming removes "]: [" and the closing "]" to leave "abc".
            parseState = 0;
            charWindow = new char[17];
            try {
                Process process = Runtime.getRuntime().exec("getprop");
                InputStream in = process.getInputStream();
                while (in.read(byteBuffer) != -1) {
                    if (parseState != 1) {
                        //shift 1
                        for (int i = 0; i < 16; i++) {
                            charWindow[i] = charWindow[i + 1];
                        }
                        charWindow[16] = (char) byteBuffer[0];
                        currentWindow = new String(charWindow);
                        if (currentWindow.equals("ro.board.platform")) {
                            parseState = 1;
                        }
                    } else {
                        if ((char) byteBuffer[0] == 10) {
                            break;
                        } else {
                            hardware += new String(byteBuffer);
                        }
                    }
                }
                in.close();
                if (process != null) {
                    process.destroy();
                }
                while ((hardware.charAt(0) < 'A' || hardware.charAt(0) > 'Z') && (hardware.charAt(0) < 'a' || hardware.charAt(0) > 'z') && (hardware.charAt(0) < '0' || hardware.charAt(0) > '9')) {
                    hardware = hardware.substring(1);
                }
                while ((hardware.charAt(hardware.length() - 1) < 'A' || hardware.charAt(hardware.length() - 1) > 'Z') && (hardware.charAt(hardware.length() - 1) < 'a' || hardware.charAt(hardware.length() - 1) > 'z') && (hardware.charAt(hardware.length() - 1) < '0' || hardware.charAt(hardware.length() - 1) > '9')) {
                    hardware = hardware.substring(0, hardware.length() - 1);
                }
            } catch (Exception ex) {
            }
        }

        //Add chip vendor to front if not included
        try {
            // Upper-casing makes the substring tests case-insensitive, and the hardware row is
            // shown in upper case. The tests run in order and the first match wins, so a name
            // containing both "MT" and "SC" gets the "MT" vendor.
            hardware = hardware.toUpperCase();
            if (hardware.contains("MSM")) {
                chipVendor = "Qualcomm";
            } else if (hardware.contains("MT") || hardware.contains("MTK")) {
                chipVendor = "Mediatek";
            } else if (hardware.contains("TEGRA")) {
                chipVendor = "Nvidia";
            } else if (hardware.contains("SC")) {
                chipVendor = "SpreadTrum";
            } else if (hardware.contains("BCM")) {
                chipVendor = "Broadcom";
            } else if (hardware.contains("EXYNOS")) {
                chipVendor = "Samsung";
            } else if (hardware.contains("HI")) {
                chipVendor = "HiSilicon";
            } else if (hardware.contains("RK")) {
                chipVendor = "Rockchip";
            } else {
                chipVendor = "";
            }

            // The vendor is put in front only when its upper-cased name is not already in the
            // string. An empty vendor leaves hardware unchanged.
            if (!chipVendor.equals("")) {
                if (!hardware.contains(chipVendor.toUpperCase())) {
                    hardware = chipVendor + " " + hardware;
                }
            }
        } catch (Exception ex) {
        }

        //Ram
        memTotalText = "";
        parseState = 0;
        // A window of 8 matches "MemTotal" in /proc/meminfo; the text up to the newline, such as
        // ":     2847264 kB", is captured.
        charWindow = new char[8];
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(memInfoCommand);
            processBuilder.directory(new File(binDir));
            processBuilder.redirectErrorStream(false);
            Process process = processBuilder.start();

            InputStream in = process.getInputStream();
            while (in.read(byteBuffer) != -1) {
                if (parseState != 1) {
                    //shift 1
                    for (int i = 0; i < 7; i++) {
                        charWindow[i] = charWindow[i + 1];
                    }
                    charWindow[7] = (char) byteBuffer[0];
                    currentWindow = new String(charWindow);

                    if (currentWindow.equals("MemTotal")) {
                        parseState = 1;
                    }
                } else {
                    if ((char) byteBuffer[0] == 10) {
                        break;
                    } else {
                        memTotalText += new String(byteBuffer);
                    }
                }
            }
            in.close();
            if (process != null) {
                process.destroy();
            }
            // Trims non-digits from both ends, so ":     2847264 kB" becomes "2847264" for
            // parseInt. On any failure memTotalKb keeps its default of 0.
            while (memTotalText.charAt(0) < '0' || memTotalText.charAt(0) > '9') {
                memTotalText = memTotalText.substring(1);
            }
            while (memTotalText.charAt(memTotalText.length() - 1) < '0' || memTotalText.charAt(memTotalText.length() - 1) > '9') {
                memTotalText = memTotalText.substring(0, memTotalText.length() - 1);
            }
            memTotalKb = Integer.parseInt(memTotalText);
        } catch (Exception ex) {
        }
        // The thresholds are in kB, where 1048576 kB is 1 GB. A total above one step gets the next
        // label up. For example, 2847264 kB is above 2621440 (2.5 GB), so it shows "3 GB". Above
        // 7 GB the total rounds up to whole GB, so 11.5 GB shows "12 GB".
        if (memTotalKb > 7340032) {
            // Adding 1048575 before the integer division rounds up: 8388609 kB gives 9437184 /
            // 1048576 = 9, so "9 GB".
            ramLabel = Integer.toString((memTotalKb + 1048575) / 1048576) + " GB";
        } else if (memTotalKb > 6291456) {
            ramLabel = "7 GB";
        } else if (memTotalKb > 5242880) {
            ramLabel = "6 GB";
        } else if (memTotalKb > 4194304) {
            ramLabel = "5 GB";
        } else if (memTotalKb > 3670016) {
            ramLabel = "4 GB";
        } else if (memTotalKb > 3145728) {
            ramLabel = "3.5 GB";
        } else if (memTotalKb > 2621440) {
            ramLabel = "3 GB";
        } else if (memTotalKb > 2097152) {
            ramLabel = "2.5 GB";
        } else if (memTotalKb > 1572864) {
            ramLabel = "2 GB";
        } else if (memTotalKb > 1048576) {
            ramLabel = "1.5 GB";
        } else if (memTotalKb > 786432) {
            ramLabel = "1 GB";
        } else if (memTotalKb > 524288) {
            ramLabel = "768 MB";
        } else if (memTotalKb > 393216) {
            ramLabel = "512 MB";
        } else if (memTotalKb > 262144) {
            ramLabel = "384 MB";
        } else {
            // Totals of 262144 kB or less, including the 0 left by a failed parse, show the
            // unknown label.
            ramLabel = getResources().getString(R.string.unknown);
        }

        //first char to uppercase
        try {
            // Capitalises the first char of each field. An empty string throws here and skips the
            // fields after it, which stay as they were.
            model = model.substring(0, 1).toUpperCase() + model.substring(1);
            manufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
            bootloader = bootloader.substring(0, 1).toUpperCase() + bootloader.substring(1);
            javaVmInfo = javaVmInfo.substring(0, 1).toUpperCase() + javaVmInfo.substring(1);
            board = board.substring(0, 1).toUpperCase() + board.substring(1);
        } catch (Exception ex) {
        }

        //add textviews to rootlayout
        String[] values =
                {model, manufacturer
                        , osName, osVersion
                        , kernel, bootloader
                        , javaVmInfo, gccVersion
                        , hardware, ramLabel
                        , rootAccess, board
                        , sdkVersion};

        // labels and values must keep the same order, because row i pairs entry i of each.
        for (int i = 0; i < 13; i++) {
            // Row i gets labels[i] and values[i]; adding the rows in this loop order sets the
            // on-screen order.
            valueViews[2 * i].setText(labels[i]);
            valueViews[2 * i + 1].setText(values[i]);

            rootLayout.addView(rowLayouts[i]);
        }

        //Remove unparsed bootloader and board
        try {
            // Rows 5 and 11 hold bootloader and board. They are removed after being added when the
            // value is empty or equals "Unknown". The test is case-sensitive but runs after
            // capitalisation, so a lowercase "unknown" from Build also matches.
            if (bootloader.equals("Unknown") || bootloader.equals("")) {
                rootLayout.removeView(rowLayouts[5]);
            }

            if (board.equals("Unknown") || board.equals("")) {
                rootLayout.removeView(rowLayouts[11]);
            }
        } catch (Exception ex) {
        }

    }
}
