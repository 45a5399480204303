package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * Collects the values of the host's registered solid record tasks.
 */
public class SolidExporter {

    private static final SolidExporter INSTANCE = new SolidExporter();

    private SolidExporter() {
    }

    public static SolidExporter getInstance() {
        return INSTANCE;
    }

    /**
     * Each task's value over the day of date, [day start, next day start), under the task's key. A
     * failing task is logged and left out.
     */
    public JSONObject getFileStorage(JDateTime date) {
        JDateTime start = date.clone();
        start.setTime(0, 0, 0, 0);
        JDateTime end = start.clone().addDay(1);
        JSONObject result = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        for (SolidRecordTask task : SolidRecordManager.getRecordServices()) {
            try {
                result.put(task.key(), task.value(start.clone(), end.clone()));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("solid task " + task.key() + " failed", e);
            }
        }
        return result;
    }
}
