// Stand-in of the host platform's solid record registry: the solid tasks by key and the daily executor.
package com.fr.analysis.cloud.solid;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SolidRecordManager {

    private static final Map<String, SolidRecordTask> TASKS = new ConcurrentHashMap<String, SolidRecordTask>();
    private static volatile SolidRecordExecutor executor;

    public static void registerRecordService(SolidRecordTask task) {
        TASKS.put(task.key(), task);
    }

    public static void unregisterRecordService(String key) {
        TASKS.remove(key);
    }

    public static Collection<SolidRecordTask> getRecordServices() {
        return TASKS.values();
    }

    /**
     * Stops the executor registered before and starts this one.
     */
    public static synchronized void registerExecutor(SolidRecordExecutor registered) {
        if (executor != null) {
            executor.stop();
        }
        executor = registered;
        executor.restart();
    }

    public static SolidRecordExecutor getRegisteredExecutor() {
        return executor;
    }
}
