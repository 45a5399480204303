/*
 * Reports, under both key and target "cluster", a one-field object holding
 * ClusterBridge.isClusterMode(). The day range passed in is ignored, so the value reflects the
 * moment of collection, not the day being collected.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.cluster;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.cluster.ClusterBridge;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * Solid record task under key "cluster": whether the platform runs as a cluster.
 */
public class BaseClusterConfRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = 1872934617205586931L;
    private static final String KEY = "cluster";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime start, JDateTime end) {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put("cluster", ClusterBridge.isClusterMode());
        return jo;
    }

    @Override
    public String target() {
        return KEY;
    }
}
