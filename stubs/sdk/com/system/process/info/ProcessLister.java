/*
 * Stand-in for the process-listing library's ProcessLister (com.system.process.info, no registry
 * package), which util/PerformanceMonitor and push/TimeService call. It lists the processes the
 * system reports through ActivityManager.getRunningAppProcesses(): each becomes a RunningProcess
 * with its process name and pid, in the foreground when its importance is IMPORTANCE_FOREGROUND.
 */
package com.system.process.info;

import android.app.ActivityManager;
import android.content.Context;

import com.system.process.info.model.RunningProcess;

import java.util.ArrayList;
import java.util.List;

public class ProcessLister {

    public static List<RunningProcess> getRunningProcesses(Context context) {
        List<RunningProcess> processes = new ArrayList<RunningProcess>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = manager.getRunningAppProcesses();
        if (running == null) {
            return processes;
        }
        for (ActivityManager.RunningAppProcessInfo info : running) {
            processes.add(new RunningProcess(info.processName, info.pid,
                    info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
        }
        return processes;
    }
}
