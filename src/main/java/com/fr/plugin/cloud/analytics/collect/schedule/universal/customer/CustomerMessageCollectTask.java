/*
 * Collects the cloud maintenance id, the BBS user name and the cloud application name that
 * MarketConfig holds, under the task name customerMessage.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.customer;

import com.fr.config.MarketConfig;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;

import java.util.HashMap;
import java.util.Map;

public class CustomerMessageCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = 7361980251402263365L;

    public CustomerMessageCollectTask() {
        super("customerMessage", "FR-F2008");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        // The values are read on each run rather than kept in the task, so a change to the
        // configuration shows in the next collection.
        MarketConfig config = MarketConfig.getInstance();
        data.put("id", config.getCloudOperationMaintenanceId());
        data.put("bbsUsername", config.getBbsUsername());
        data.put("appName", config.getCloudOperationMaintenanceAppName());
        return data;
    }
}
