package com.fr.plugin.cloud.analytics.solid.collect.universal.server;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.intelli.record.FocusPoint;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.plugin.cloud.analytics.solid.impl.FocusPointCollectDaoImpl;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * Solid record task under key "baseServer": the JSON bodies of the server focus points (FR-F5003).
 */
public class BaseServerRecordTask implements SolidRecordTask<JSONArray> {

    private static final long serialVersionUID = 6029475519830266412L;
    private static final String KEY = "baseServer";
    private static final String TARGET = "server";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONArray value(JDateTime start, JDateTime end) throws Exception {
        JSONArray result = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        // Every focus point the reader returns for the range is visited in the order of its list.
        for (FocusPoint point : new FocusPointCollectDaoImpl().getDataList(start, end).getList()) {
            // Points without a body are left out instead of adding a null entry.
            if (point.getBody() != null) {
                // Each body is parsed as a JSON object; a body that does not parse throws, and
                // SolidExporter then logs the task and omits its key for that day.
                result.put(JSONFactory.createJSON(JSON.OBJECT, point.getBody()));
            }
        }
        return result;
    }

    @Override
    public String target() {
        return TARGET;
    }
}
