/*
 * Periodically samples one app's memory, CPU and battery temperature and writes them as text lines
 * to a file. start writes a device summary line, registers a battery-change receiver that stores
 * the latest temperature in a static field, resolves the process name and spawns a thread. Each
 * pass of that thread refreshes samples and pid, writes the memory, CPU and battery lines that are
 * not empty, and then sleeps for intervalSeconds. stop clears running, unregisters the receiver
 * and closes the file, so the loop ends at its next check, or when its next write fails on the
 * closed stream.
 */
package cn.evrorio.allintest.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.util.Log;

import com.system.process.info.ProcessLister;
import com.system.process.info.model.RunningProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PerformanceMonitor {

    private static final String logTag = PerformanceMonitor.class.getSimpleName();

    public String packageName;
    public ActivityManager activityManager;
    public ActivityManager.MemoryInfo memoryInfo;
    public int pid;
    public String processName;
    public int intervalSeconds;
    /**
     * Volatile because stop() clears it from a different thread than the sampling loop that reads
     * it.
     */
    public volatile boolean running = false;
    /**
     * Static, so it refers to the most recently started monitor across all instances.
     */
    public static Thread monitorThread;
    /**
     * Static and written by the receiver, so every instance reports the same value; it is 0 until
     * the first broadcast arrives.
     */
    public static double batteryTemperature = 0;
    protected Context context;
    /**
     * Process entries whose package name equals processName. The list is cleared and rebuilt on
     * each pass and read by the memory and CPU builders.
     */
    public List<RunningProcess> samples = new ArrayList<RunningProcess>();
    FileOutputStream output;
    private BroadcastReceiver batteryReceiver = null;

    public PerformanceMonitor(Context context) {
        this.context = context;
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Returns the CPU percent that one top line gives for sample, truncated to an int. It returns
     * 0 when the line matches neither pattern, when its leading number is a different pid, or when
     * any regex or parse error occurs (which is logged).
     */
    private int parseCpuPercent(RunningProcess sample, String line) {
        int cpuPercent = 0;
        try {
            // 从 top 输出的一行中按进程名匹配，取出该进程的 CPU 占用
            String percentRegex = "^ *(\\d+) +.*?(\\d+)%.*?" + sample.name + ".*?";
            String pkgName = sample.name;
            // The plain form matches the name by at most its first 20 characters, so a
            // 25-character name is found through its 20-character prefix. Group 2 is the last
            // number before the name, optionally followed by a braced field.
            if (pkgName != null && pkgName.length() > 20) {
                pkgName = pkgName.substring(0, 20);
            }
            String plainRegex =
                    "^ *(\\d+) +.*?([\\d\\.]+) (\\{.*\\} )?" + pkgName + ".*?";
            Pattern plainPattern = Pattern.compile(plainRegex);
            Pattern percentPattern = Pattern.compile(percentRegex);
            Matcher m = percentPattern.matcher(line);
            // The plain form is tried only when the percent form does not match at all, not when
            // it matches but has a different pid.
            if (m.find()) {
                int pid = Integer.parseInt(m.group(1));
                if (sample.pid == pid) {
                    cpuPercent = (int) Float.parseFloat(m.group(2));
                }
            } else {
                m = plainPattern.matcher(line);
                if (m.find()) {
                    int pid = Integer.parseInt(m.group(1));
                    if (sample.pid == pid) {
                        // The float parse followed by an int cast truncates, so "3.7" gives 3.
                        cpuPercent = (int) Float.parseFloat(m.group(2));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        return cpuPercent;
    }

    private void refreshSamples(Context context, String pkgName) {
        // pid is reset to 0 before matching, so it stays 0 when no process matches, and that makes
        // the memory and CPU reports come back empty.
        samples.clear();
        pid = 0;
        List<RunningProcess> psSamples = ProcessLister.getRunningProcesses(context);

        for (RunningProcess s : psSamples) {
            // Matching compares against the field processName set by start; when several entries
            // match, pid holds the last one while samples keeps all of them.
            if (s.getPackageName().equals(processName)) {
                pid = s.pid;
                samples.add(s);
            }
        }
    }

    public String buildSummary(Context context) {
        // Builds one line of device facts: the first %s is the current time, and the remaining
        // arguments fill the labelled fields in the order the labels appear.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return String.format("%s Summary>>>> imei:%s|syspfName:%s|sdkVer:%s|releaseVer:%s|displayId:%s|brandName:%s|modelName:%s|mVersion" +
                ":%s|operatorCode:%s|screenDpiWidth:%s|screenDpiHeight:%s|ramTotal:%s|ramAvail:%s|romTotal:%s|romAvail:%s|sdCardTotal:%s|sdCardAvail:%s" +
                "|cpuInfo:%s|cpuNumbers:%s|cpuFreq:%s|macAddress:%s",
                DeviceUtil.getCurrentTime(),
                DeviceUtil.getImei(context),
                "Android",
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.DISPLAY,
                Build.BRAND,
                Build.MODEL,
                DeviceUtil.getAppVersion(context),
                DeviceUtil.getOperatorCode(context),
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                DeviceUtil.getTotalMemoryMb(context),
                DeviceUtil.getAvailableMemoryMb(context),
                DeviceUtil.getDataTotalSize(),
                DeviceUtil.getDataAvailableSize(),
                DeviceUtil.getExternalTotalSize(),
                DeviceUtil.getExternalAvailableSize(),
                CpuInfo.getCpuModel(),
                CpuInfo.getCpuCount(),
                CpuInfo.getMaxCpuFreq(),
                DeviceUtil.getMacAddress(context));
    }

    /**
     * Refreshes the shared memoryInfo, then sums total PSS over every pid in samples. It returns
     * an empty string when samples is empty, when pid is 0 or when any call throws. availMem is in
     * bytes and is divided to KB, while getTotalPss already reports KB.
     */
    @SuppressLint("NewApi")
    public String buildMemoryReport(String pkgName) {
        try {
            activityManager.getMemoryInfo(memoryInfo);
            int[] pids = new int[samples.size()];
            for (int i = 0; i < pids.length; i++) {
                pids[i] = samples.get(i).pid;
            }
            int processSum = 0;
            if (pids.length > 0 && pid != 0) {
                Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(pids);
                for (Debug.MemoryInfo memInfo : memInfos) {
                    processSum += memInfo.getTotalPss();
                }
                return String.format("%s Mem>>>> Available:%sKB %s(%s) used:%sKB", DeviceUtil.getCurrentTime(),
                        memoryInfo.availMem / 1024, processName, pid, processSum);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        return "";
    }

    public void stop() {
        running = false;
        // batteryReceiver is set to null after unregistering, so a repeated stop does not
        // unregister twice, which would throw IllegalArgumentException.
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (IOException e) {
                Log.e(logTag, e.toString());
            }
        }
    }

    public void start(final String packageName, int intervalSeconds, String savePathString) {
        // An empty path, or a failure to open or write the file, returns before any receiver is
        // registered or any thread is started.
        if (savePathString.isEmpty()) return;
        try {
            File savePath = new File(savePathString);
            // FileOutputStream without the append flag truncates an existing file, so each start
            // begins a fresh log.
            output = new FileOutputStream(savePath);
            output.write(buildSummary(context).getBytes());
            output.write("\r\n".getBytes());
        } catch (IOException e) {
            return;
        }

        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The battery extra is in tenths of a degree Celsius, so 312 becomes 31.2; a
                // missing extra gives 0.
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
            }
        };
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, batteryFilter);

        pid = 0;
        this.packageName = packageName;
        this.intervalSeconds = intervalSeconds;
        ApplicationInfo appInfo = DeviceUtil.findApplicationInfo(context, packageName);
        // Falls back to packageName when no application info is found; refreshSamples matches on
        // processName, not on packageName.
        processName = appInfo != null ? appInfo.processName : packageName;
        // Set before the thread starts so that its first loop check passes.
        running = true;
        monitorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    refreshSamples(context, PerformanceMonitor.this.packageName);
                    try {
                        String report = buildMemoryReport(PerformanceMonitor.this.packageName);
                        if (!report.isEmpty()) {
                            output.write(report.getBytes());
                            output.write("\r\n".getBytes());
                        }
                        report = buildCpuReport(PerformanceMonitor.this.packageName);
                        if (!report.isEmpty()) {
                            output.write(report.getBytes());
                            output.write("\r\n".getBytes());
                        }
                        report = buildBatteryReport();
                        if (!report.isEmpty()) {
                            output.write(report.getBytes());
                            output.write("\r\n".getBytes());
                        }
                        // Seconds converted to milliseconds: 5 becomes 5000; an interval of 0
                        // means there is no pause between passes.
                        Thread.sleep(PerformanceMonitor.this.intervalSeconds * 1000);
                    } catch (InterruptedException | IOException e) {
                        // An interrupt or a write failure ends the loop, but running is left true.
                        Log.e(logTag, e.toString());
                        break;
                    }
                }
            }
        });
        monitorThread.start();
    }

    public String buildBatteryReport() {
        return String.format("%s Battery>>>> Temperature:%s",
                DeviceUtil.getCurrentTime(),
                batteryTemperature);
    }

    public String buildCpuReport(String pkgName) {
        try {
            // Runs top once per call as a separate process and reads its whole output before
            // producing a report.
            String exec = "top -n 1";
            Process process = Runtime.getRuntime().exec(exec);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 8 * 1024);
            String line = null;
            // Identifies the header as a line with a number followed by %, then two more % signs
            // each preceded by a single digit or dot, e.g. "User 15%, System 3%, IOW 0%".
            String pattern = ".*?[\\d\\.]+%.*?[\\d\\.]%.*?[\\d\\.]%.*?";
            Pattern p = Pattern.compile(pattern);
            int totalPercent = 0;

            String headMessage = null;
            while ((line = reader.readLine()) != null) {
                // Lines before the header are skipped. The header itself is kept for the report,
                // and every later line is tested against each sample, with the results summed.
                if (headMessage == null) {
                    Matcher m = p.matcher(line);
                    if (m.find()) {
                        headMessage = line;
                        continue;
                    }
                } else {
                    for (RunningProcess sample : samples) {
                        totalPercent += parseCpuPercent(sample, line);
                    }
                }
            }
            reader.close();
            process.destroy();
            // Returns an empty string when no header was seen or when refreshSamples found no
            // matching process.
            if (headMessage != null && !headMessage.equals("") && pid != 0) {
                // The sum over several matching lines and processes can exceed 100, so it is
                // clamped.
                if (totalPercent > 100) {
                    totalPercent = 100;
                }
                // The top header comes first in the line, followed by the time, the process name,
                // the pid and the clamped percent.
                return String.format("%s CPU>>>> %s, %s(%s) %s", headMessage, DeviceUtil.getCurrentTime(), processName, pid,
                        totalPercent + "%");
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        return "";
    }
}
