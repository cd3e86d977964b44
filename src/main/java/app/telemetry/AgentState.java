/*
 * Holds one device's identity data plus a cache of collected telemetry, and lets each record type
 * file itself into that cache. Records that implement Recordable are passed the shared AgentState
 * in accept(store), and each appends itself to the matching list in store.cache. MetricEvent also
 * groups events by key: type 1 goes to metricEvents and type 2 goes to pendingEvents. Every nested
 * type implements Serializable, so the whole state graph can go through Java serialization, but
 * the static counter is not part of it.
 */
package app.telemetry;

import android.os.Build;
import android.text.TextUtils;

import com.telemetry.sdk.SdkInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentState implements Serializable {
    public DeviceInfo deviceInfo = new DeviceInfo();
    public SessionStore cache = new SessionStore();

    /**
     * Being static, one value is shared by every AgentState in the process and is left out when an
     * instance is serialized.
     */
    public static long counter = 0L;

    /**
     * Returns true only when all eight listed DeviceInfo fields are non-null. An empty string
     * still counts as present, and other fields such as androidId or userId are not checked.
     */
    public boolean isComplete() {
        if (deviceInfo.brand != null && deviceInfo.wifiMac != null && deviceInfo.networkOperator != null
                && deviceInfo.appId != null && deviceInfo.appVersion != null && deviceInfo.mac != null
                && deviceInfo.imsi != null && deviceInfo.imei != null) {
            return true;
        }
        return false;
    }

    /**
     * The cache that the Recordable types write into. Each accept method skips its list when that
     * list is null rather than creating it.
     */
    public static class SessionStore implements Serializable {
        public List<EventGroup> metricEvents = new ArrayList<EventGroup>();
        public List<EventGroup> pendingEvents = new ArrayList<EventGroup>();
        public List<SessionRecord> sessions = new ArrayList<SessionRecord>();
        public Counter counter = new Counter();
        public Status status = new Status();
        public Map<String, Integer> counts = new HashMap<String, Integer>();
        public StringPair pair = new StringPair();
        public StatsBundle stats = new StatsBundle();
        public List<EventRecord> records = new ArrayList<EventRecord>();
        public String sessionId = null;
    }

    /**
     * A bucket of MetricEvents that share one key; accept finds buckets by comparing keys with
     * equals.
     */
    public static class EventGroup implements Serializable {
        public String key = null;
        public List<MetricEvent> events = new ArrayList<MetricEvent>();
    }

    public static class MetricEvent implements Recordable, Serializable {
        public int type = 0;
        public String key = null;
        public String label = null;
        public long timestamp = 0;
        public long duration = 0;
        public int count = 0;
        public Map<String, Object> extras = new HashMap<String, Object>();

        /**
         * Files this event under its key. A null key first gets a fresh id from
         * IdGenerator.newId(). Type 1 events go to metricEvents, type 2 events go to
         * pendingEvents, and an event of any other type is stored nowhere.
         */
        @Override
        public void accept(AgentState store) {
            int size;
            if (this.key == null) {
                this.key = IdGenerator.newId();
            }
            if (store.cache.metricEvents != null) {
                try {
                    // A matching group is removed and appended again after the event is added, so
                    // the group used last moves to the end; for example, groups [A, B, C] plus an
                    // event keyed A become [B, C, A].
                    if (this.type == 1) {
                        size = store.cache.metricEvents.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                EventGroup eventGroup = store.cache.metricEvents.get(i);
                                // Groups with a null or empty key are never matched, so an event
                                // only joins a group whose key equals its own.
                                if (TextUtils.isEmpty(eventGroup.key) || !eventGroup.key.equals(this.key)) {
                                    continue;
                                } else {
                                    store.cache.metricEvents.remove(eventGroup);
                                    eventGroup.events.add(this);
                                    store.cache.metricEvents.add(eventGroup);
                                    // Returning here skips the pendingEvents block, which would do
                                    // nothing for a type 1 event anyway.
                                    return;
                                }
                            }
                            // No existing group matched, so a new group holding just this event is
                            // appended.
                            EventGroup newGroup = new EventGroup();
                            newGroup.key = this.key;
                            newGroup.events.add(this);
                            if (!store.cache.metricEvents.contains(newGroup)) {
                                store.cache.metricEvents.add(newGroup);
                            }
                        } else {
                            // With an empty list, the first event of this type starts the first
                            // group.
                            EventGroup newGroup = new EventGroup();
                            newGroup.key = this.key;
                            newGroup.events.add(this);
                            store.cache.metricEvents.add(newGroup);
                        }
                    }
                } catch (Throwable exception) {
                    // Any failure while grouping is handed to ErrorLogger.log and swallowed, so
                    // the caller never sees it and the pendingEvents step still runs.
                    ErrorLogger.log(exception);
                }
            }
            if (store.cache.pendingEvents != null) {
                try {
                    // The same grouping as above, applied to type 2 events and the pendingEvents
                    // list.
                    if (this.type == 2) {
                        size = store.cache.pendingEvents.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                EventGroup eventGroup = store.cache.pendingEvents.get(i);
                                if (TextUtils.isEmpty(eventGroup.key) || !eventGroup.key.equals(this.key)) {
                                    continue;
                                } else {
                                    store.cache.pendingEvents.remove(eventGroup);
                                    eventGroup.events.add(this);
                                    store.cache.pendingEvents.add(eventGroup);
                                    return;
                                }
                            }
                            EventGroup newGroup = new EventGroup();
                            newGroup.key = this.key;
                            newGroup.events.add(this);
                            store.cache.pendingEvents.add(newGroup);
                        } else {
                            EventGroup newGroup = new EventGroup();
                            newGroup.key = this.key;
                            newGroup.events.add(this);
                            store.cache.pendingEvents.add(newGroup);
                        }
                    }
                } catch (Throwable exception) {
                    ErrorLogger.log(exception);
                }
            }
        }
    }

    public static class SessionRecord implements Recordable, Serializable {
        public int type = 0;
        public String name = null;
        public long startTime = 0;
        public long endTime = 0;
        public long duration = 0;
        public boolean crashed = false;
        public List<ActivityRecord> activities = new ArrayList<ActivityRecord>();
        public List<ActivityRecord> fragments = new ArrayList<ActivityRecord>();
        public TimeRange range = new TimeRange();
        public Location location = new Location();

        /**
         * Appends without checking for duplicates, so accepting the same record twice stores it
         * twice.
         */
        @Override
        public void accept(AgentState store) {
            if (store.cache.sessions != null) {
                store.cache.sessions.add(this);
            }
        }
    }

    public static final class ActivityRecord implements Serializable {
        public String name = null;
        public long startTime = 0;
        public long endTime = 0;
        public long duration = 0;
    }

    public static final class TimeRange implements Serializable {
        public long start = 0;
        public long end = 0;
    }

    public static final class Location implements Serializable {
        public double latitude = 0.0;
        public double longitude = 0.0;
        public long timestamp = 0;
    }

    public static class EventRecord implements Recordable, Serializable {
        public long startTime = 0;
        public long endTime = 0;
        public String name = null;

        /**
         * Same append-only rule as SessionRecord, but into the records list.
         */
        @Override
        public void accept(AgentState store) {
            if (store.cache.records != null) {
                store.cache.records.add(this);
            }
        }
    }

    public static class StringPair implements Serializable {
        public String key = null;
        public String value = null;
    }

    public static class StatsBundle implements Serializable {
        public Map<String, List<NetworkStat>> networkStats = new HashMap<String, List<NetworkStat>>();
        public Map<String, List<ErrorRecord>> errors = new HashMap<String, List<ErrorRecord>>();
    }

    public static class NetworkStat implements Serializable {
        public long received = 0;
        public long sent = 0;
        public int count = 0;
        public int errors = 0;
        public List<String> hosts = new ArrayList<String>();
    }

    public static final class ErrorRecord implements Serializable {
        public int code = 0;
        public long time = 0;
        public String message = null;
    }

    public static class Status implements Serializable {
        public Integer count = 0;
        public long total = 0;
        public boolean enabled = false;
    }

    public static class Counter implements Serializable {
        public long duration = 0;
    }

    /**
     * Fields with initializers read Build constants, SdkInfo values and UuidGenerator.getUuid()
     * once, when the DeviceInfo is constructed. The rest stay null or zero until assigned, and
     * isComplete checks eight of them.
     */
    public static class DeviceInfo implements Serializable {
        public String appId = null;
        public String appVersion = null;
        public String channel = null;
        public String imei = null;
        public String imsi = null;
        public String mac = null;
        public String androidId = null;
        public int networkType = 0;
        public String sdkVersion = SdkInfo.version;
        public String sdkName = SdkInfo.name;
        public String osName = "Android";
        public String carrier = null;
        public int screenWidth = 0;
        public int screenHeight = 0;
        public String ipAddress = null;
        public String language = null;
        public String country = null;
        public String timezone = null;
        public String locale = null;
        public String uuid = UuidGenerator.getUuid();
        public String platform = "Android";
        public String osVersion = Build.VERSION.RELEASE;
        public String networkOperator = null;
        public String wifiMac = null;
        public String brand = null;
        public String model = Build.MODEL;
        public String board = Build.BOARD;
        public String buildBrand = Build.BRAND;
        public long buildTime = Build.TIME;
        public String manufacturer = Build.MANUFACTURER;
        public String buildId = Build.ID;
        public String device = Build.DEVICE;
        public String cpu = null;
        public String resolution = null;
        public long sendInterval = 8L;
        public String sessionStart = null;
        public String userId = null;
        public String userName = null;
        public String pushToken = null;
        public String processId = null;
        public String cellId = null;
        public long firstInstallTime = 0;
        public long lastUpdateTime = 0;
        public long bootTime = 0;
        public String countryCode = null;
        public String simOperator = null;
    }
}
