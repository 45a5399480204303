/*
 * Takes a point-in-time reading of JVM load from the platform management beans on each run. The
 * reading covers heap usage, thread and loaded-class counts, system load average and uptime.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.realtime;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.HashMap;
import java.util.Map;

public class RealTimeUsageCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = 6622391087702342914L;

    public RealTimeUsageCollectTask() {
        super("realTime", "FR-F2015");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
        data.put("heapUsed", heap.getUsed());
        data.put("heapCommitted", heap.getCommitted());
        // This is -1 when the maximum heap size is undefined.
        data.put("heapMax", heap.getMax());
        data.put("threadNum", ManagementFactory.getThreadMXBean().getThreadCount());
        data.put("loadedClassNum", ManagementFactory.getClassLoadingMXBean().getLoadedClassCount());
        // The load average is negative where the platform provides none, such as on Windows.
        data.put("systemLoad", ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage());
        data.put("uptime", ManagementFactory.getRuntimeMXBean().getUptime());
        return data;
    }
}
