/*
 * Market API request for analyze.app.info, whose only text parameter is app_id, set through
 * setAppId.
 */
package com.fr.plugin.cloud.analytics.core.request;

import com.fr.base.top.MarketApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The application registered for this server, its name among it.
 */
public class CloudAnalyzeAppInfoRequest implements MarketApiRequest {

    private String appId;

    public CloudAnalyzeAppInfoRequest setAppId(String appId) {
        // setAppId returns this so the call can be chained.
        this.appId = appId;
        return this;
    }

    @Override
    public String getApiMethodName() {
        return "analyze.app.info";
    }

    @Override
    public Map<String, String> getTextParams() {
        Map<String, String> params = new HashMap<String, String>();
        // If setAppId was never called, app_id maps to null.
        params.put("app_id", appId);
        return params;
    }
}
