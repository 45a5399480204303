package com.fr.plugin.cloud.analytics.solid.collect.universal.system;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * Solid record task under key "baseSystem": the operating system and JVM the platform runs on.
 */
public class BaseSystemRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = -8712440237665911028L;
    private static final String KEY = "baseSystem";
    private static final String TARGET = "system";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime start, JDateTime end) {
        Runtime runtime = Runtime.getRuntime();
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // Name and version joined by one space into a single string.
        jo.put("os", System.getProperty("os.name") + " " + System.getProperty("os.version"));
        jo.put("arch", System.getProperty("os.arch"));
        jo.put("jdk", System.getProperty("java.version"));
        // The processors and maximum heap bytes currently visible to the JVM are read when the
        // task runs, not for the day being collected.
        jo.put("cpu", runtime.availableProcessors());
        // Long.MAX_VALUE when the JVM has no heap limit.
        jo.put("maxMemory", runtime.maxMemory());
        return jo;
    }

    @Override
    public String target() {
        return TARGET;
    }
}
