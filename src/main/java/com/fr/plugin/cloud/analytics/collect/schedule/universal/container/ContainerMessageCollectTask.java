/*
 * Collects a snapshot of the Java runtime and host each time it runs, reading system properties
 * and the platform management beans. The snapshot covers the Java version and vendor, VM name,
 * operating system, architecture, processor count, maximum heap and JVM start time.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.container;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.util.HashMap;
import java.util.Map;

public class ContainerMessageCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = -7751094626437163842L;

    public ContainerMessageCollectTask() {
        super("containerMessage", "FR-F2007");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        data.put("javaVersion", System.getProperty("java.version"));
        data.put("javaVendor", System.getProperty("java.vendor"));
        data.put("jvmName", runtime.getVmName());
        // Name and version are joined with a single space, giving a value such as "Linux 5.4.0".
        data.put("os", os.getName() + " " + os.getVersion());
        data.put("arch", os.getArch());
        data.put("cpu", os.getAvailableProcessors());
        // This is the heap ceiling in bytes, or Long.MAX_VALUE when the JVM has no limit.
        data.put("maxMemory", Runtime.getRuntime().maxMemory());
        // Milliseconds since the epoch.
        data.put("startTime", runtime.getStartTime());
        return data;
    }
}
