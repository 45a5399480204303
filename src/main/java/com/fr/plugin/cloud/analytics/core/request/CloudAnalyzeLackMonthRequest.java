/*
 * Market API request for analyze.lack.month, sending the app id as its single app_id parameter.
 */
package com.fr.plugin.cloud.analytics.core.request;

import com.fr.base.top.MarketApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The months the cloud lacks for this server.
 */
public class CloudAnalyzeLackMonthRequest implements MarketApiRequest {

    private String appId;

    /**
     * setAppId returns this so the request can be built and passed on in one expression.
     */
    public CloudAnalyzeLackMonthRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public String getApiMethodName() {
        return "analyze.lack.month";
    }

    @Override
    public Map<String, String> getTextParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        return params;
    }
}
