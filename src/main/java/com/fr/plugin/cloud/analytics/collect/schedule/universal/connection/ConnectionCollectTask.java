/*
 * Collects the map returned by a new ConnectionCollector's getConnection, under the task name
 * connection.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.connection;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;

import java.util.HashMap;
import java.util.Map;

public class ConnectionCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = 4021788745620137740L;

    public ConnectionCollectTask() {
        super("connection", "FR-F2018");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        // putAll copies the entries into this task's own map, so the map returned is not the
        // collector's.
        data.putAll(new ConnectionCollector().getConnection());
        return data;
    }
}
