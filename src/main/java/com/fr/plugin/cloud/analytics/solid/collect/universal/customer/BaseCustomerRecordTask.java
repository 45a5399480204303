package com.fr.plugin.cloud.analytics.solid.collect.universal.customer;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.config.MarketConfig;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * Solid record task under key "baseCustomer": who runs the platform, from the market settings.
 */
public class BaseCustomerRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = 3310657045842357614L;
    private static final String KEY = "baseCustomer";
    /**
     * The target differs from the key, while most tasks here pair them as baseX and x.
     */
    private static final String TARGET = "customer";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime start, JDateTime end) {
        // Read at call time, so the three fields reflect the current market settings whatever day
        // is being collected; the day range is unused.
        MarketConfig config = MarketConfig.getInstance();
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put("id", config.getCloudOperationMaintenanceId());
        // Stored under username, taken from getBbsUsername as it stands.
        jo.put("username", config.getBbsUsername());
        jo.put("applicationName", config.getCloudOperationMaintenanceAppName());
        return jo;
    }

    @Override
    public String target() {
        return TARGET;
    }
}
