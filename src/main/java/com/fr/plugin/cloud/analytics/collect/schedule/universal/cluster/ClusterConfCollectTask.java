/*
 * Collects whether the server runs in cluster mode, under the task name clusterConf.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster;

import com.fr.cluster.ClusterBridge;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;

import java.util.HashMap;
import java.util.Map;

public class ClusterConfCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = -6127012296713455331L;

    public ClusterConfCollectTask() {
        super("clusterConf", "FR-F2017");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        // The flag is stored as 1 or 0 rather than a boolean, so the collected value is numeric.
        data.put("cluster", ClusterBridge.isClusterMode() ? 1 : 0);
        return data;
    }
}
