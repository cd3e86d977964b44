/*
 * Stand-in for the process-listing library's ProcessLister (com.system.process.info, no registry
 * package), which util/PerformanceMonitor and push/TimeService call. It reads /proc itself: every
 * numeric entry whose cmdline can be read becomes a RunningProcess. A process is in the foreground
 * when its cpuset cgroup is /top-app or /foreground (or, with only a cpu cgroup, when that is not
 * bg_non_interactive); with neither, when its oom_score_adj is 0. Anything unreadable is skipped.
 * Since Android 7 /proc shows only the app's own processes.
 */
package com.system.process.info;

import android.content.Context;

import com.system.process.info.model.RunningProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProcessLister {

    public static List<RunningProcess> getRunningProcesses(Context context) {
        List<RunningProcess> processes = new ArrayList<RunningProcess>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            int pid;
            try {
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            String cmdline = read(new File(file, "cmdline"));
            if (cmdline == null) {
                continue;
            }
            int end = cmdline.indexOf('\0');
            String name = (end < 0 ? cmdline : cmdline.substring(0, end)).trim();
            if (name.isEmpty()) {
                continue;
            }
            processes.add(new RunningProcess(name, pid, isForeground(file)));
        }
        return processes;
    }

    private static boolean isForeground(File dir) {
        String cgroup = read(new File(dir, "cgroup"));
        if (cgroup != null) {
            String cpuPath = null;
            // Each line is "id:controllers:path".
            for (String line : cgroup.split("\n")) {
                String[] parts = line.split(":", 3);
                if (parts.length < 3) {
                    continue;
                }
                for (String controller : parts[1].split(",")) {
                    if (controller.equals("cpuset")) {
                        String path = parts[2].trim();
                        return path.equals("/top-app") || path.equals("/foreground");
                    }
                    if (controller.equals("cpu")) {
                        cpuPath = parts[2].trim();
                    }
                }
            }
            if (cpuPath != null) {
                return !cpuPath.contains("bg_non_interactive");
            }
        }
        String adj = read(new File(dir, "oom_score_adj"));
        if (adj != null) {
            try {
                return Integer.parseInt(adj.trim()) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The whole file as text, or null when it cannot be read.
     */
    private static String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
