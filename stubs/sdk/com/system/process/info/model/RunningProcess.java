/*
 * Stand-in for the process-listing library's RunningProcess (com.system.process.info.model, no
 * registry package): one process the system reports to ProcessLister, with its process name, its
 * pid and whether it runs in the foreground.
 */
package com.system.process.info.model;

public class RunningProcess {
    public final String name;
    public final int pid;
    public final boolean foreground;

    public RunningProcess(String name, int pid, boolean foreground) {
        this.name = name;
        this.pid = pid;
        this.foreground = foreground;
    }

    /**
     * The process name up to any ':' suffix, so "pkg:remote" gives "pkg".
     */
    public String getPackageName() {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }
}
